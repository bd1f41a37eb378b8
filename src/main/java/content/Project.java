package content;

import config.BackgroundSet;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A book collection: its entries (books), the fonts it offers, its default font and the features
 * it turns on.
 */
public class Project {
	/**
	 * Insertion order is kept. An entry whose id is already present replaces the old one.
	 */
	private final Map<String, Entry> entries = new LinkedHashMap<>();
	private final BackgroundSet fonts = new BackgroundSet();
	private final Set<String> features = new HashSet<>();
	private String fontName;

	public void addEntry(Entry entry) {
		entries.put(entry.getId(), entry);
	}

	public Entry getEntry(String id) {
		return entries.get(id);
	}

	public BackgroundSet getFonts(Entry entry) {
		// The entry is not used, so every entry gets the collection's one font set.
		return fonts;
	}

	public void setFontName(String name) {
		fontName = name;
	}

	/** The entry's own font, else the collection's. */
	public String getFontName(Entry entry) {
		return entry.getFontName() != null ? entry.getFontName() : fontName;
	}

	public void enableFeature(String name) {
		features.add(name);
	}

	public Project getFeatures() {
		// This returns the project itself, so getFeatures().isEnabled(...) is answered by this
		// project's feature set.
		return this;
	}

	public boolean isEnabled(String feature) {
		return features.contains(feature);
	}
}
