/*
 * Install location choices with camel-case string values; fromValue converts a value string back
 * to its constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum InstallLocation {
	AUTO("auto"),
	PREFER_EXTERNAL("preferExternal"),
	INTERNAL_ONLY("internalOnly");

	private static final Map valueMap;
	private final String value;

	static {
		// Maps each of the three value strings to its constant, built once at class load.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(InstallLocation.class).iterator();

		while(iterator.hasNext()) {
			InstallLocation r = (InstallLocation)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private InstallLocation(String value) {
		this.value = value;
	}

	/**
	 * Case matters: "preferExternal" gives PREFER_EXTERNAL, while "preferexternal" or null gives
	 * null.
	 */
	public static InstallLocation fromValue(String value) {
		return value != null ? (InstallLocation)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
