package model;

import app.settings.Alignment;
import app.settings.HorizontalAlign;
import app.settings.ShadowType;
import app.settings.SizeUnit;

/**
 * Everything that decides how a text is put on an image: the text box (left, width and top as
 * percentages of the image), the type, the reference line, the background and its effects. The
 * editor sets it through the first group of members; the renderer reads it through the second,
 * which works out pixels against the image size given with setImageWidth/Height.
 */
public class TextImageSettings {
	/**
	 * The defaults start the box 10% from the left and make it 80% wide, which leaves 10% on each
	 * side.
	 */
	private float textLeft = 10;
	private float textWidth = 80;
	private HorizontalAlign textAlignment = HorizontalAlign.CENTER;
	private SizeUnit topUnit = SizeUnit.PERCENT;
	private float textTop = 0;
	private Alignment verticalAlignment = Alignment.CENTER;
	private SizeUnit sizeUnit = SizeUnit.PERCENT;
	/**
	 * The default size of 8 is a percentage of the image width.
	 */
	private float textSize = 8;
	private String fontName;
	private String textColor = "#FFFFFF";
	private boolean bold;
	private boolean italic;
	private boolean referenceBold;
	private boolean referenceItalic;
	/**
	 * 0 turns the reference line off, as hasSubtitle shows.
	 */
	private int referenceSize = 75;
	private ImageSource imageSource = ImageSource.ASSETS;
	private String imagePath;
	/**
	 * The image size is 0 until set, and every pixel value worked out from it is 0 until then.
	 */
	private int imageWidth;
	private int imageHeight;
	private ShadowType shadowType = ShadowType.SHADOW;
	private int shadow;
	private int shadowOffset;
	private int shadowBlur;
	private int blur;
	private float overlayOpacity;
	private SizeUnit rotationUnit = SizeUnit.PERCENT;
	private int rotation;
	private int spacing = 100;
	/**
	 * A fraction of the line height, e.g. 0.1 of a 40 px line gives 4 px.
	 */
	private float lineSpacing = 0.1f;

	public float getTextLeft() {
		return textLeft;
	}

	public void setTextLeft(float percent) {
		textLeft = percent;
	}

	public float getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(float percent) {
		textWidth = percent;
	}

	public HorizontalAlign getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(HorizontalAlign alignment) {
		textAlignment = alignment;
	}

	public float getTextTop() {
		return textTop;
	}

	public void setTextTop(SizeUnit unit, float top) {
		topUnit = unit;
		textTop = top;
	}

	public void setVerticalAlignment(Alignment alignment) {
		verticalAlignment = alignment;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(SizeUnit unit, float size) {
		sizeUnit = unit;
		textSize = size;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String name) {
		fontName = name;
	}

	/** The colour is kept as "#RRGGBB"; alpha bits are dropped. */
	public void setTextColor(int color) {
		// e.g. 0x8000FF00 is stored as "#00FF00".
		textColor = String.format("#%06X", 0xFFFFFF & color);
	}

	public String getTextColor() {
		return textColor;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean value) {
		bold = value;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean value) {
		italic = value;
	}

	public boolean isReferenceBold() {
		return referenceBold;
	}

	public void setReferenceBold(boolean value) {
		referenceBold = value;
	}

	public boolean isReferenceItalic() {
		return referenceItalic;
	}

	public void setReferenceItalic(boolean value) {
		referenceItalic = value;
	}

	/** The reference line's size as a percentage of the text size. */
	public int getReferenceSize() {
		return referenceSize;
	}

	public void setReferenceSize(int percent) {
		referenceSize = percent;
	}

	public void setImage(ImageSource source, String path) {
		imageSource = source;
		imagePath = path;
	}

	public ImageSource getImageSource() {
		return imageSource;
	}

	public boolean hasImage() {
		// An empty path counts as no image.
		return imagePath != null && !imagePath.isEmpty();
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	public ShadowType getShadowType() {
		return shadowType;
	}

	public void setShadowType(ShadowType type) {
		shadowType = type;
	}

	/** True when the background gets any effect: a blur or one of the three shadow values. */
	public boolean hasShadowEffect() {
		// Blur counts only when positive, while any non-zero shadow value counts, negatives
		// included.
		return blur > 0 || shadow != 0 || shadowOffset != 0 || shadowBlur != 0;
	}

	public int getShadow() {
		return shadow;
	}

	public void setShadow(int value) {
		shadow = value;
	}

	public int getShadowOffset() {
		return shadowOffset;
	}

	public void setShadowOffset(int value) {
		shadowOffset = value;
	}

	public int getShadowBlur() {
		return shadowBlur;
	}

	public void setShadowBlur(int value) {
		shadowBlur = value;
	}

	public int getBlur() {
		return blur;
	}

	public void setBlur(int value) {
		blur = value;
	}

	/** The opacity (0..1) of the dark layer laid over the whole image. */
	public float getOverlayOpacity() {
		return overlayOpacity;
	}

	public void setOverlayOpacity(float opacity) {
		overlayOpacity = opacity;
	}

	/** The spacing between letters, in percent of the type size. */
	public int getRotation() {
		return rotation;
	}

	public void setRotation(SizeUnit unit, int value) {
		rotationUnit = unit;
		rotation = value;
	}

	/** The text's opacity in percent. */
	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int percent) {
		spacing = percent;
	}

	/** The space between lines as a fraction of the line height. */
	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float fraction) {
		lineSpacing = fraction;
	}

	/**
	 * Copies every field, including the image size and units, so a new field needs a line here
	 * too.
	 */
	public void copyFrom(TextImageSettings source) {
		textLeft = source.textLeft;
		textWidth = source.textWidth;
		textAlignment = source.textAlignment;
		topUnit = source.topUnit;
		textTop = source.textTop;
		verticalAlignment = source.verticalAlignment;
		sizeUnit = source.sizeUnit;
		textSize = source.textSize;
		fontName = source.fontName;
		textColor = source.textColor;
		bold = source.bold;
		italic = source.italic;
		referenceBold = source.referenceBold;
		referenceItalic = source.referenceItalic;
		referenceSize = source.referenceSize;
		imageSource = source.imageSource;
		imagePath = source.imagePath;
		imageWidth = source.imageWidth;
		imageHeight = source.imageHeight;
		shadowType = source.shadowType;
		shadow = source.shadow;
		shadowOffset = source.shadowOffset;
		shadowBlur = source.shadowBlur;
		blur = source.blur;
		overlayOpacity = source.overlayOpacity;
		rotationUnit = source.rotationUnit;
		rotation = source.rotation;
		spacing = source.spacing;
		lineSpacing = source.lineSpacing;
	}

	// What the renderer reads: percentages of the image worked out in pixels.

	/** A percentage of the image width in pixels, truncated. */
	public int toPixels(float percent) {
		// e.g. 12.5% of a 1080 px wide image gives 135.
		return (int) (percent * imageWidth / 100);
	}

	/** Pixels of the image height as a percentage. */
	public float pixelsToPercent(int pixels) {
		// Gives 0 while the height is unknown, so there is no division by zero. e.g. 270 px of
		// 1080 gives 25.
		return imageHeight > 0 ? pixels * 100f / imageHeight : 0;
	}

	/**
	 * This is a percentage, not pixels; toPixels turns it into pixels.
	 */
	public float getX() {
		return textLeft;
	}

	public float getWidth() {
		return textWidth;
	}

	/** The top of the text block in pixels. */
	public int getTop() {
		// A percentage is of the image height, and other units are taken as pixels. e.g. 25% of
		// 1920 gives 480.
		return topUnit == SizeUnit.PERCENT ? (int) (textTop * imageHeight / 100) : (int) textTop;
	}

	public SizeUnit getYUnit() {
		return topUnit;
	}

	/**
	 * Sets the unit together with the value, so the two always match.
	 */
	public void setY(SizeUnit unit, float top) {
		setTextTop(unit, top);
	}

	public HorizontalAlign getHorizontalAlignment() {
		return textAlignment;
	}

	public Alignment getVerticalAlignment() {
		return verticalAlignment;
	}

	public int getWidthPx() {
		return imageWidth;
	}

	public int getHeightPx() {
		return imageHeight;
	}

	public SizeUnit getSizeUnit() {
		return sizeUnit;
	}

	public float getSizeValue() {
		return textSize;
	}

	public void setSize(SizeUnit unit, float size) {
		setTextSize(unit, size);
	}

	/** The type size in pixels; a percentage is of the image width. */
	public float getFontSize() {
		// A percentage is of the width, not the height, e.g. 8% of 1080 gives 86.4 px.
		return sizeUnit == SizeUnit.PERCENT ? textSize * imageWidth / 100 : textSize;
	}

	public int getLineSpacing(int lineHeight) {
		// The result is truncated, e.g. 0.1 of 45 gives 4.
		return (int) (lineHeight * lineSpacing);
	}

	public float getLetterSpacing() {
		// In percent 50 gives 0.5. Otherwise the value is in pixels over the type size, e.g. 10 at
		// 40 px gives 0.25.
		return rotationUnit == SizeUnit.PERCENT ? rotation / 100f : rotation / getFontSize();
	}

	public String getColor() {
		return textColor;
	}

	public int getAlphaPercent() {
		return spacing;
	}

	public boolean hasBackground() {
		return overlayOpacity > 0;
	}

	public String getBackgroundColor() {
		// Black with the opacity as alpha, e.g. 0.5 rounds to 128 and gives "#80000000".
		return String.format("#%02X000000", Math.round(overlayOpacity * 255));
	}

	/** The shadow's offset and blur as a share of the type size. */
	public float getShadowFactor() {
		return 0.05f;
	}

	public boolean hasSubtitle() {
		return referenceSize > 0;
	}

	public int getSubtitleScalePercent() {
		return referenceSize;
	}

	public boolean isSubtitleBold() {
		return referenceBold;
	}

	public boolean isSubtitleItalic() {
		return referenceItalic;
	}

	/** The editor fits the size itself, so the renderer does not shrink the text. */
	public boolean isAutoSize() {
		return false;
	}

	public boolean isEllipsize() {
		return false;
	}

	public int getMaxLines() {
		return 0;
	}
}
