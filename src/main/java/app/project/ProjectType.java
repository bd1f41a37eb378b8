package app.project;

/** The kind of app a project builds, as the root element of the config names it. */
public enum ProjectType {
	SAB("sab");

	private final String value;

	ProjectType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** Null for null or unknown text. */
	public static ProjectType fromValue(String value) {
		for (ProjectType type : values()) {
			// Case-sensitive: only "sab" matches; anything else gives null.
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
