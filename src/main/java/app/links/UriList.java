package app.links;

import java.util.ArrayList;

/** The URIs that open the app by deep link. */
public class UriList extends ArrayList<UriList.Entry> {
	public static class Entry {
		private final String value;
		private final UriType type;

		public Entry(String value, UriType type) {
			this.value = value;
			this.type = type;
		}
	}

	/**
	 * Wraps the pair in an Entry; type is null when UriType.fromValue found no match.
	 */
	public void add(String value, UriType type) {
		add(new Entry(value, type));
	}
}
