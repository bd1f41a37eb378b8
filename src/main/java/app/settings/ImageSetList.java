package app.settings;

import java.util.LinkedHashMap;

/** The app's image sets by type. */
public class ImageSetList extends LinkedHashMap<String, Section> {
	/** The set of that type; it is added on first use. */
	public Section find(String type) {
		Section section = get(type);
		// Never returns null: an unknown type gets an empty set stored under it.
		if (section == null) {
			section = new Section();
			put(type, section);
		}
		return section;
	}
}
