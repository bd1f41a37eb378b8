/*
 * Holds one keyboard's id, which is fixed at construction, and its file names and space bar
 * settings, which setters fill in later. As a LinkedHashMap it also holds string traits, kept in
 * the order they were put.
 */
package app.keyboards;

import java.util.LinkedHashMap;

/** An on-screen keyboard shipped with the app; its traits are the map entries. */
public class KeyboardEntry extends LinkedHashMap<String, String> {
	private final String id;
	private String filename;
	private String scriptFilename;
	private KeyboardLayoutType spaceBarType;
	private String spaceBarText;

	public KeyboardEntry(String id) {
		this.id = id;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setScriptFilename(String scriptFilename) {
		this.scriptFilename = scriptFilename;
	}

	public void setSpaceBarType(KeyboardLayoutType spaceBarType) {
		this.spaceBarType = spaceBarType;
	}

	public void setSpaceBarText(String spaceBarText) {
		this.spaceBarText = spaceBarText;
	}
}
