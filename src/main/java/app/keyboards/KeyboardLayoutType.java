package app.keyboards;

/** What the space bar of a keyboard shows. */
public enum KeyboardLayoutType {
	LANGUAGE("language"),
	KEYBOARD("keyboard"),
	LANGUAGE_KEYBOARD("language-keyboard"),
	BLANK("blank"),
	CUSTOM("custom");

	private final String value;

	KeyboardLayoutType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Null for null or unknown text. */
	public static KeyboardLayoutType fromValue(String value) {
		for (KeyboardLayoutType type : values()) {
			// Exact, case-sensitive match on the config text, e.g. "language-keyboard"; a null
			// value never matches.
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
