package layout;

import java.util.ArrayList;

/** The items of the user settings screen, in the order shown. */
public class LayoutSettings extends ArrayList<LayoutItem> {
	/**
	 * The item goes at the end, so the order of the calls is the screen order; the item is
	 * returned for setting up.
	 */
	public LayoutItem addItem(LayoutItemType type) {
		LayoutItem item = new LayoutItem(type);
		add(item);
		return item;
	}
}
