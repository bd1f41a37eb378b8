package app.menus;

/** What a drawer menu item opens. */
public enum MenuItemType {
	APP_RATING("app-rating"),
	DOCUMENT("document"),
	FACEBOOK("facebook"),
	FEED("feed"),
	IMAGE("image"),
	LINK("link"),
	PHONE("phone");

	private final String value;

	MenuItemType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** A missing or unknown type is a plain link. */
	public static MenuItemType fromValue(String value) {
		for (MenuItemType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		// Unknown text, e.g. "Phone" in another case, falls back to LINK rather than null.
		return LINK;
	}
}
