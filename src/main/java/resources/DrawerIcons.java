/*
 * Drawable resource ids of the text-on-image editor's icons, kept as static constants so the
 * editor names each icon here rather than through R.drawable directly.
 */
package resources;

import app.drawer.R;

/**
 * The text-on-image editor's icons.
 */
public final class DrawerIcons {
	/**
	 * Each value is an integer resource id, not an image; the drawable itself is loaded from the
	 * id wherever the icon is shown.
	 */
	public static final int image = R.drawable.ic_ti_image;
	public static final int opacity = R.drawable.ic_ti_opacity;
	public static final int alignLeft = R.drawable.ic_ti_align_left;
	public static final int alignCenter = R.drawable.ic_ti_align_center;
	public static final int alignRight = R.drawable.ic_ti_align_right;
	public static final int width = R.drawable.ic_ti_width;
	public static final int bold = R.drawable.ic_ti_bold;
	public static final int italic = R.drawable.ic_ti_italic;
	public static final int color = R.drawable.ic_ti_color;
	public static final int spacing = R.drawable.ic_ti_spacing;
	public static final int styleNone = R.drawable.ic_ti_style_none;
	public static final int styleShadow = R.drawable.ic_ti_style_shadow;
	public static final int styleGlow = R.drawable.ic_ti_style_glow;
	public static final int lineSpacing = R.drawable.ic_ti_line_spacing;
	public static final int shadow = R.drawable.ic_ti_shadow;
	public static final int shadowOffset = R.drawable.ic_ti_shadow_offset;
	public static final int shadowBlur = R.drawable.ic_ti_shadow_blur;
	public static final int outline = R.drawable.ic_ti_outline;
	public static final int referenceText = R.drawable.ic_ti_reference_text;

	/**
	 * The private constructor keeps the class from being instantiated from outside, since it only
	 * holds constants.
	 */
	private DrawerIcons() {
	}
}
