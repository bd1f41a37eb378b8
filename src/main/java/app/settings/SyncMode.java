/*
 * Three sync modes with string values; fromValue maps a value back to its constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum SyncMode {
	ALL("all"),
	ASSET("asset"),
	NONE("none");

	private static final Map valueMap;
	private String value;

	static {
		// Built once at class initialization from every constant.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(SyncMode.class).iterator();

		while(iterator.hasNext()) {
			SyncMode r = (SyncMode)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private SyncMode(String value) {
		this.value = value;
	}

	/**
	 * Exact match only: "asset" gives ASSET, while "assets" or null gives null.
	 */
	public static SyncMode fromValue(String value) {
		return value != null ? (SyncMode)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
