package app.settings;

import java.util.ArrayList;

/** A set of images, such as the icons of a menu item. */
public class Section extends ArrayList<Page> {
	public Page addImage() {
		Page image = new Page();
		add(image);
		return image;
	}

	/** The image made for that size in pixels, or null. */
	public Page findForSize(int width, int height) {
		for (Page image : this) {
			// Exact match on both sizes; the first such image wins, and 0 by 0 finds an image with
			// no size.
			if (image.getWidth() == width && image.getHeight() == height) {
				return image;
			}
		}
		return null;
	}

	/** The first image, or null when there is none. */
	public Page getDefault() {
		// Entry 0 serves as the default.
		return isEmpty() ? null : get(0);
	}
}
