package app.video;

/** Where a video or image goes relative to its reference in the text. */
public enum PlacementPosition {
	/**
	 * fromValue matches these texts exactly and by case, so "Before" gives null.
	 */
	BEFORE("before"),
	AFTER("after");

	private final String value;

	PlacementPosition(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Null for null or unknown text. */
	public static PlacementPosition fromValue(String value) {
		for (PlacementPosition position : values()) {
			if (position.value.equals(value)) {
				return position;
			}
		}
		return null;
	}
}
