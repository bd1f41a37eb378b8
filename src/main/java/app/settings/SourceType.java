/*
 * Media source types, each with a label and a one-letter short code; fromValue accepts either
 * form.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum SourceType {
	NONE("none", "n"),
	ASSETS("assets", "a"),
	FOLDER("folder", "f"),
	DOWNLOAD("download", "d"),
	FCBH("fcbh", "h");

	private static final Map valueMap;
	private final String label;
	private final String shortCode;

	static {
		// The five labels and five short codes are ten distinct keys, so no entry overwrites
		// another.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(SourceType.class).iterator();

		// Each type can be looked up by its label or by its short code
		while(iterator.hasNext()) {
			SourceType r = (SourceType)iterator.next();
			valueMap.put(r.getLabel(), r);
			valueMap.put(r.getShortCode(), r);
		}

	}

	private SourceType(String label, String shortCode) {
		this.label = label;
		this.shortCode = shortCode;
	}

	/**
	 * "download" and "d" both give DOWNLOAD; null or unknown text gives null.
	 * Publication.getMediaType relies on the short-code form, and MediaItemList builds its keys
	 * from the short code.
	 */
	public static SourceType fromValue(String value) {
		return value != null ? (SourceType)valueMap.get(value) : null;
	}

	public String getShortCode() {
		return this.shortCode;
	}

	public String getLabel() {
		return this.label;
	}
}
