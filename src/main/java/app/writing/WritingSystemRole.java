package app.writing;

/** What a writing system is used for; a config type attribute may name several. */
public enum WritingSystemRole {
	/**
	 * The value texts are the words the config uses; this enum has no lookup from text.
	 */
	VERNACULAR("vernacular"),
	GLOSS("gloss"),
	INTERFACE("interface");

	private final String value;

	WritingSystemRole(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
