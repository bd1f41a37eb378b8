/*
 * Holds the settings for drawing subtitle text: font and its source, size, margin, colour and
 * opacity, shadow, background, box, outline and padding. Sizes carry a SizeUnit, and the pixel
 * methods turn percent values into pixels against referenceWidth, referenceHeight or a size the
 * caller passes. The reference size therefore has to be set before those methods are used, since
 * both start at 0. The constructor sets defaults, setColor stores the colour as "#RRGGBB" text,
 * and copyFrom copies most fields from another style.
 */
package app.settings;

import app.util.StringUtils;

/**
 * A set of styles for rendering
 * subtitle text
 */
public class SubtitleStyle {

	private Alignment alignment;
	private float verticalPosition;
	/**
	 * size is read by sizeUnit, as a percent of referenceWidth or as plain pixels; setSize sets
	 * both together.
	 */
	private SizeUnit sizeUnit;
	private float size;
	private SizeUnit marginUnit;
	private int marginValue;
	private HorizontalAlign horizontalAlign;
	private boolean bold;
	private boolean underline;
	/**
	 * Kept as "#RRGGBB" text; setColor is the only setter and passes an int through formatColor.
	 */
	private String color;
	private int opacity;
	private float shadowSize;
	private SizeUnit shadowSizeUnit;
	private float shadowDistance;
	private ShadowType shadowType;
	/**
	 * A float, while opacity and backgroundOpacity are ints.
	 */
	private float shadowOpacity;
	private boolean backgroundEnabled;
	private int backgroundOpacity;
	private boolean boxed;
	private boolean outlined;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	private float outlineSize = 8;

	/**
	 * Pixel size that percent values are measured against; both are 0 until set, so percent
	 * conversions give 0 before then.
	 */
	private int referenceWidth;
	private int referenceHeight;

	private String sampleText;
	private boolean italic = false;
	/**
	 * Zero or less makes hasLines false.
	 */
	private int lineCount = 0;
	private String fontName;
	private String sourcePath;
	private FontSource fontSource;

	/**
	 * Defaults: percent units for size, margin and shadow, centred, white, opacity 100, glow
	 * shadow, background on at 75, no padding, and fonts from assets with no name, so hasFontName
	 * starts false.
	 */
	public SubtitleStyle() {
		alignment = Alignment.NONE;
		verticalPosition = 84;
		sizeUnit = SizeUnit.PERCENT;
		size = 8;
		marginUnit = SizeUnit.PERCENT;
		marginValue = 0;
		horizontalAlign = HorizontalAlign.CENTER;
		bold = false;
		underline = false;
		color = "#FFFFFF";
		opacity = 100;
		shadowSize = 7;
		shadowSizeUnit = SizeUnit.PERCENT;
		shadowDistance = 0;
		shadowType = ShadowType.GLOW;
		shadowOpacity = 0.15f;
		backgroundEnabled = true;
		backgroundOpacity = 75;
		boxed = false;
		outlined = false;
		paddingLeft = 0;
		paddingTop = 0;
		paddingRight = 0;
		paddingBottom = 0;
		fontSource = FontSource.ASSETS;
		fontName = null;
	} // end constructor

	/**
	 * Keeps only the low 24 bits, dropping any alpha byte, and prints six upper-case hex digits
	 * padded with zeros: 0x80FF8000 gives "#FF8000" and 255 gives "#0000FF".
	 */
	private String formatColor( int $color ) {
		return String.format( "#%06X", 0xFFFFFF & $color );
	} // end method

	public float getVerticalPosition() {
		return verticalPosition;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public float getOutlineSize() {
		return outlineSize;
	}

	public float getSize() {
		return size;
	}

	/**
	 * PERCENT is a share of referenceWidth, not height: size 8 with width 1920 gives 8*1920/100 =
	 * 153.6, cut to 153. PIXELS truncates the float, and any other unit gives 0.
	 */
	public int getSizeInPixels() {
		switch ( getSizeUnit() ) {
		case PERCENT:
			return toWidthPixels( size );
		case PIXELS:
			return (int) size;
		}
		return 0;
	}

	public SizeUnit getSizeUnit() {
		return sizeUnit;
	}

	public boolean hasFontName() {
		return StringUtils.isNotEmpty( fontName );
	}

	public boolean hasSourcePath() {
		return StringUtils.isNotEmpty( sourcePath );
	}
	
	public boolean hasLines() {
		return lineCount > 0;
	}
	
	public boolean hasPadding() {
		// True when any side is non-zero, negative values included.
		return paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isBoxed() {
		return boxed;
	}

	public boolean isBackgroundEnabled() {
		return backgroundEnabled;
	}

	public boolean isOutlined() {
		return outlined;
	}

	public void setFontName( String $fontName ) {
		this.fontName = $fontName;
	}

	public void setBold( boolean $bold ) {
		this.bold = $bold;
	}

	/**
	 * @param $paddingBottom the paddingBottom to set
	 */
	public void setPaddingBottom( int $paddingBottom ) {
		this.paddingBottom = $paddingBottom;
	}

	/**
	 * @param $paddingLeft the paddingLeft to set
	 */
	public void setPaddingLeft( int $paddingLeft ) {
		this.paddingLeft = $paddingLeft;
	}

	/**
	 * @param $paddingTop the paddingTop to set
	 */
	public void setPaddingTop( int $paddingTop ) {
		this.paddingTop = $paddingTop;
	}

	/**
	 * Font source and path are set together; hasSourcePath checks only the path.
	 */
	public void setSource( FontSource $source, String $sourcePath ) {
		fontSource = $source;
		sourcePath = $sourcePath;
	}

	public void setReferenceWidth( int $width ) {
		this.referenceWidth = $width;
	}

	/**
	 * @param $paddingRight the paddingRight to set
	 */
	public void setPaddingRight( int $paddingRight ) {
		this.paddingRight = $paddingRight;
	}

	public void setReferenceHeight( int $height ) {
		this.referenceHeight = $height;
	}

	public void setUnderline( boolean $underline ) {
		this.underline = $underline;
	}

	/**
	 * Copies all properties from the given style
	 * into this object
	 * @param $source the source
	 */
	public void copyFrom( SubtitleStyle $source ) {
		// referenceWidth, referenceHeight, sampleText, italic, lineCount and sourcePath keep this
		// object's values, so percent conversions still use this style's own reference size. A
		// null source throws NullPointerException here.
		outlineSize = $source.getOutlineSize();
		size = $source.getSize();
		sizeUnit = $source.getSizeUnit();
		alignment = $source.getAlignment();
		verticalPosition = $source.getVerticalPosition();
		marginValue = $source.getMarginValue();
		marginUnit = $source.getMarginUnit();
		horizontalAlign = $source.getHorizontalAlign();
		bold = $source.isBold();
		underline = $source.isUnderline();
		color = $source.getColor();
		opacity = $source.getOpacity();
		shadowSize = $source.getShadowSize();
		shadowSizeUnit = $source.getShadowSizeUnit();
		shadowDistance = $source.getShadowDistance();
		shadowType = $source.getShadowType();
		shadowOpacity = $source.getShadowOpacity();
		backgroundEnabled = $source.isBackgroundEnabled();
		backgroundOpacity = $source.getBackgroundOpacity();
		boxed = $source.isBoxed();
		outlined = $source.isOutlined();
		paddingLeft = $source.getPaddingLeft();
		paddingTop = $source.getPaddingTop();
		paddingRight = $source.getPaddingRight();
		paddingBottom = $source.getPaddingBottom();
		fontSource = $source.getFontSource();
		fontName = $source.getFontName();
	} // end method

	public void setShadowDistance( float $shadowDistance ) {
		this.shadowDistance = $shadowDistance;
	}

	public String getFontName() {
		return fontName;
	}

	/**
	 * Unit and value are set together, since resolveMarginPixels reads the value by the unit.
	 */
	public void setMargin( SizeUnit $unit, int $value ) {
		this.marginUnit = $unit;
		this.marginValue = $value;
	}

	/**
	 * Sets the count of lines
	 * 
	 * @param $lineCount the line count
	 */
	public void setLineCount( int $lineCount ) {
		this.lineCount = $lineCount;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setItalic( boolean $italic ) {
		this.italic = $italic;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public void setBoxed( boolean $boxed ) {
		this.boxed = $boxed;
	}

	public void setOutlined( boolean $outlined ) {
		this.outlined = $outlined;
	}

	public FontSource getFontSource() {
		return fontSource;
	}

	public void setBackgroundOpacity( int $opacity ) {
		this.backgroundOpacity = $opacity;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setShadowType( ShadowType $type ) {
		this.shadowType = $type;
	}

	public int getReferenceWidth() {
		return referenceWidth;
	}

	public void setShadowOpacity( float $opacity ) {
		this.shadowOpacity = $opacity;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setHorizontalAlign( HorizontalAlign $align ) {
		this.horizontalAlign = $align;
	}

	public int getReferenceHeight() {
		return referenceHeight;
	}

	public void setColor( int $color ) {
		color = formatColor( $color );
	}

	public float getShadowDistance() {
		return shadowDistance;
	}

	public void setSampleText( String $sampleText ) {
		this.sampleText = $sampleText;
	}

	public int getMarginValue() {
		return marginValue;
	}

	public void setOpacity( int $opacity ) {
		this.opacity = $opacity;
	}

	/**
	 * The percent base is the caller's available pixels, not a reference size. Integer maths
	 * multiplies before dividing: 1080 and margin 5 give 5400/100 = 54, and 1079 gives 5395/100 =
	 * 53.
	 */
	public int resolveMarginPixels( int $available ) {
		switch ( getMarginUnit() ) {
		case PERCENT:
			return $available * getMarginValue() / 100;
		case PIXELS:
			return getMarginValue();
		}
		return 0;
	} // end method

	/**
	 * Unit and size are set together so getShadowSizeInPixels reads them as a pair.
	 */
	public void setShadowSize( SizeUnit $unit, float $size ) {
		this.shadowSizeUnit = $unit;
		this.shadowSize = $size;
	}

	public SizeUnit getMarginUnit() {
		return marginUnit;
	}

	public void setVerticalPosition( float $position ) {
		this.verticalPosition = $position;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setAlignment( Alignment $alignment ) {
		this.alignment = $alignment;
	}

	public int getBackgroundOpacity() {
		return backgroundOpacity;
	}

	public void setOutlineSize( float $size ) {
		this.outlineSize = $size;
	}

	public ShadowType getShadowType() {
		return shadowType;
	}

	public void setSize( SizeUnit $unit, float $size ) {
		this.sizeUnit = $unit;
		this.size = $size;
	}

	/**
	 * Converts a percent value into pixels of the current reference height
	 * 
	 * @param $size the percent value
	 * @return the value in pixels
	 */
	public int toHeightPixels( float $size ) {
		// Float maths, then truncation: 84.5 percent of height 1080 is 912.6, giving 912.
		return (int) ( $size * referenceHeight / 100f );
	}

	public float getShadowOpacity() {
		return shadowOpacity;
	}

	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}

	/**
	 * Same rule as getSizeInPixels: the default 7 percent with width 1280 gives 89.6, cut to 89.
	 */
	public int getShadowSizeInPixels() {
		switch ( getShadowSizeUnit() ) {
		case PERCENT:
			return toWidthPixels( shadowSize );
		case PIXELS:
			return (int) shadowSize;
		}
		return 0;
	} // end method

	/**
	 * Converts a percent value into pixels of the current reference width,
	 * the result is truncated to an int
	 * 
	 * @param $size the percent value
	 * @return the value in pixels
	 */
	public int toWidthPixels( float $size ) {
		return (int) ( $size * referenceWidth / 100f );
	} // end method

	public String getColor() {
		return color;
	}

	/**
	 * Converts a pixel value into a percent value,
	 * using the width of the current reference
	 * 
	 * @param $size the value in pixels
	 * @return the percent value
	 */
	public float toWidthPercent( int $size ) {
		// Inverse of toWidthPixels, done in double: 153 pixels of 1920 gives 7.96875, so a round
		// trip from 8 percent loses the cut fraction. A width of 0 gives infinity, or NaN for size
		// 0.
		return (float) ( $size * 100.0 / referenceWidth );
	}

	public String getSampleText() {
		return sampleText;
	}

	public int getOpacity() {
		return opacity;
	}

	public float getShadowSize() {
		return shadowSize;
	}

	public SizeUnit getShadowSizeUnit() {
		return shadowSizeUnit;
	}

} // end class
