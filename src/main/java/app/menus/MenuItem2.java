package app.menus;

import app.settings.NamedValueList;
import app.settings.Section;

/**
 * A configured drawer menu item: its type, title, link and link id by language, and its icons.
 */
public class MenuItem2 {
	private final NamedValueList title = new NamedValueList();
	private final NamedValueList link = new NamedValueList();
	private final NamedValueList linkId = new NamedValueList();
	private final Section images = new Section();
	/**
	 * LINK until set, the same as fromValue gives for a missing type.
	 */
	private MenuItemType type = MenuItemType.LINK;

	public MenuItemType getType() {
		return type;
	}

	public void setType(MenuItemType type) {
		this.type = type;
	}

	public NamedValueList getTitle() {
		return title;
	}

	public NamedValueList getLink() {
		return link;
	}

	public NamedValueList getLinkId() {
		return linkId;
	}

	public Section getImages() {
		return images;
	}

	public boolean hasImage() {
		// An item has an image when its images section holds any entry.
		return !images.isEmpty();
	}

	/** The title in the language, else the default one, else the first; "" when there is none. */
	public String getTitle(String lang) {
		return textOf(title, lang);
	}

	public String getLink(String lang) {
		return textOf(link, lang);
	}

	/** The page id (e.g. of a Facebook page) in the language. */
	public String getPageId(String lang) {
		return textOf(linkId, lang);
	}

	private static String textOf(NamedValueList texts, String lang) {
		String text = texts.getValue(lang);
		if (text == null) {
			// Used when the language has no value, e.g. a title given in one language only.
			text = texts.getFirstValue();
		}
		// Never null, so callers can use the text directly.
		return (text != null) ? text : "";
	}
}
