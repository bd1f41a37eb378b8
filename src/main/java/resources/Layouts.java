package resources;

import app.drawer.R;

/**
 * Layouts of the text-on-image editor.
 */
public final class Layouts {
	/**
	 * Resource id of the editor's layout, for inflating it.
	 */
	public static final int textOnImage = R.layout.text_on_image;

	private Layouts() {
	}
}
