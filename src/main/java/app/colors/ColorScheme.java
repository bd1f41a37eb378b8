package app.colors;

import java.util.ArrayList;

/** The colours of the app by name. */
public class ColorScheme extends ArrayList<ColorEntry> {
	/**
	 * The first colour of that name, or null; addColor does not check for an existing name, so a
	 * later duplicate is never found.
	 */
	public ColorEntry findColor(String name) {
		for (ColorEntry entry : this) {
			if (entry.getName().equals(name)) {
				return entry;
			}
		}
		return null;
	}

	public ColorEntry addColor(String name) {
		ColorEntry entry = new ColorEntry(name);
		add(entry);
		return entry;
	}

	/** The value of the named colour in the theme, or null when there is none. */
	public String getColor(String name, String theme) {
		ColorEntry entry = findColor(name);
		return (entry != null) ? entry.getColor(theme) : null;
	}
}
