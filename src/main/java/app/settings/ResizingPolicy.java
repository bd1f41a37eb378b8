package app.settings;

/** How an image is resized to the screen. */
public enum ResizingPolicy {
	NONE("none"),
	CUSTOM_RESIZING("custom");

	private final String value;

	ResizingPolicy(String value) {
		this.value = value;
	}

	/** Null for null or unknown text. */
	public static ResizingPolicy fromValue(String value) {
		for (ResizingPolicy policy : values()) {
			// Only the exact texts "none" and "custom" match; anything else gives null.
			if (policy.value.equals(value)) {
				return policy;
			}
		}
		return null;
	}
}
