package app.links;

/** The part of a deep link that a configured URI gives. */
public enum UriType {
	NONE("none"),
	SCHEME("scheme"),
	HOST("host");

	private final String value;

	UriType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Null for null or unknown text. */
	public static UriType fromValue(String value) {
		for (UriType type : values()) {
			// Exact match; null or unknown text gives null, not NONE.
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
