/*
 * Holds the drawable ids of the font, text size and rotation icons, so that several screens refer
 * to the same resources.
 */
package platform;

import app.drawer.R;

/**
 * Icons shared by several screens.
 */
public final class CommonIcons {
	public static final int font = R.drawable.ic_ti_font;
	public static final int textSize = R.drawable.ic_ti_text_size;
	public static final int rotation = R.drawable.ic_ti_rotation;

	private CommonIcons() {
	}
}
