package app.colors;

import java.util.ArrayList;
import java.util.List;

/** A named colour with its value in each colour theme. */
public class ColorEntry {
	private final String name;
	private final List<ColorMapping> mappings = new ArrayList<>();

	public ColorEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<ColorMapping> getMappings() {
		return mappings;
	}

	/** The value for the theme, or null when the colour has none. */
	public String getColor(String theme) {
		for (ColorMapping mapping : mappings) {
			// setMapping keeps at most one mapping per theme, so the first match is the only one.
			if (mapping.getTheme().equals(theme)) {
				return mapping.getColor();
			}
		}
		return null;
	}

	/**
	 * Updates the theme's value in place, or adds a mapping for a new theme, so each theme appears
	 * once.
	 */
	public void setMapping(String theme, String value) {
		for (ColorMapping mapping : mappings) {
			if (mapping.getTheme().equals(theme)) {
				mapping.setColor(value);
				return;
			}
		}
		mappings.add(new ColorMapping(theme, value));
	}

	/** Takes over the other colour's values, theme by theme. */
	public void copyValuesFrom(ColorEntry other) {
		// Themes the other colour lacks are dropped; the mappings are new objects, so a later
		// change to either colour leaves the other as it is.
		mappings.clear();
		for (ColorMapping mapping : other.getMappings()) {
			mappings.add(new ColorMapping(mapping.getTheme(), mapping.getColor()));
		}
	}
}
