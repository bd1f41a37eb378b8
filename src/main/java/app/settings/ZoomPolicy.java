package app.settings;

/** Whether the user may zoom an image. */
public enum ZoomPolicy {
	NONE("none"),
	ZOOM("zoom");

	private final String value;

	ZoomPolicy(String value) {
		this.value = value;
	}

	/** Null for null or unknown text. */
	public static ZoomPolicy fromValue(String value) {
		for (ZoomPolicy policy : values()) {
			// Exact text match; "Zoom" or null gives null.
			if (policy.value.equals(value)) {
				return policy;
			}
		}
		return null;
	}
}
