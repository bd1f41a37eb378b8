package config;

import java.util.ArrayList;
import java.util.List;

/**
 * The font names a book collection offers for its texts.
 */
public class BackgroundSet {
	private final List<String> items = new ArrayList<>();

	public void add(String fontName) {
		items.add(fontName);
	}

	/**
	 * This returns the stored list itself, so changes made through it change the set.
	 */
	public List getItems() {
		return items;
	}
}
