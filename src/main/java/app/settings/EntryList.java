package app.settings;

import java.util.LinkedHashMap;

/** Metadata entries of the project: per name, the content in each language. */
public class EntryList extends LinkedHashMap<String, NamedValueList> {
	/** A null language stands for the default text. */
	public void addEntry(String name, String lang, String content) {
		NamedValueList values = get(name);
		// The first entry of a name creates its list; a later entry for the same language replaces
		// the text.
		if (values == null) {
			values = new NamedValueList();
			put(name, values);
		}
		values.setItem(lang != null ? lang : NamedValueList.defaultKey, content);
	}
}
