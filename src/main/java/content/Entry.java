package content;

import java.util.HashMap;
import java.util.Map;

/**
 * A book of a collection, with its chapters and an optional font of its own.
 */
public class Entry {
	private final String id;
	/**
	 * Chapters are keyed by number. Adding a number again replaces that chapter, and an unknown
	 * number gives null.
	 */
	private final Map<Integer, Chapter> chapters = new HashMap<>();
	private String fontName;

	public Entry(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addChapter(int number, Chapter chapter) {
		chapters.put(number, chapter);
	}

	public Chapter getChapter(int number) {
		return chapters.get(number);
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String name) {
		fontName = name;
	}
}
