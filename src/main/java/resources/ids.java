package resources;

import app.drawer.R;

/**
 * View ids of the text-on-image layout.
 */
public final class ids {
	/**
	 * Ids of views in the text-on-image layout, valid after inflating it.
	 */
	public static final int tabs = R.id.tabs;
	public static final int viewPager = R.id.view_pager;
	public static final int imagePreview = R.id.image_preview;

	private ids() {
	}
}
