package app.styles;

/** The kind of a style, as the config and the predefined styles name it. */
public enum StyleType {
	TEXT("text");

	private final String value;

	StyleType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Null for null or unknown text. */
	public static StyleType fromValue(String value) {
		for (StyleType type : values()) {
			// Equals is called on the constant's own text, so a null argument gives false here and
			// the method returns null.
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
