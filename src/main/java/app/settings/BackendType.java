/*
 * Three backend kinds, each carrying a lowercase string value that fromValue maps back to its
 * constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum BackendType {
	DEDICATED("dedicated"),
	CONTAINER("container"),
	ASSETS("assets");

	private static final Map valueMap;
	private final String value;

	static {
		// Filled once at class initialization with each constant's value string as the key.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(BackendType.class).iterator();

		while(iterator.hasNext()) {
			BackendType r = (BackendType)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private BackendType(String value) {
		this.value = value;
	}

	/**
	 * Exact, case-sensitive match: "container" gives CONTAINER, while "Container", an unknown
	 * string or null gives null.
	 */
	public static BackendType fromValue(String value) {
		return value != null ? (BackendType)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
