package app.fonts;

import java.util.LinkedHashMap;
import java.util.Map;

/** A font family shipped with the app: its file and the style declarations it covers. */
public class FontEntry {
	private final String family;
	/**
	 * Keeps insertion order; a repeated property replaces its earlier value.
	 */
	private final Map<String, String> declarations = new LinkedHashMap<>();
	private String fileName;
	private String filenameFormat;
	private String fontName;
	private String displayName;

	public FontEntry(String family) {
		this.family = family;
	}

	public String getFamily() {
		return family;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilenameFormat(String format) {
		this.filenameFormat = format;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Declarations such as font-weight: bold that tell this file from others of the family. */
	public void addDeclaration(String property, String value) {
		declarations.put(property, value);
	}

	/** The font's weight or style ("font-weight", "font-style"); "normal" when not declared. */
	public String getDeclaration(String property) {
		String value = declarations.get(property);
		// An undeclared weight or style counts as normal, so a file with no declarations matches
		// regular text.
		return (value != null) ? value : "normal";
	}
}
