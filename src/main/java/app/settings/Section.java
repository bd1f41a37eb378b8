package app.settings;

import java.util.ArrayList;

/** A set of images, such as the icons of a menu item. */
public class Section extends ArrayList<Page> {
	public Page addImage() {
		Page image = new Page();
		add(image);
		return image;
	}
}
