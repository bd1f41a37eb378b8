package app.keyboards;

import java.util.LinkedHashMap;

/** A word-prediction model for a keyboard; its traits are the map entries. */
public class LexicalModelEntry extends LinkedHashMap<String, String> {
	/**
	 * Fixed at construction; the map holds the model's other traits by name.
	 */
	private final String id;
	private String filename;

	public LexicalModelEntry(String id) {
		this.id = id;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
