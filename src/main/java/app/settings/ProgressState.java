/*
 * Three progress display states, each with a string value.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum ProgressState {
	NONE("none"),
	DETERMINATE("determinate"),
	INDETERMINATE("indeterminate");

	private static final Map valueMap;
	private final String value;

	static {
		// Filled once at class initialization, keyed by each constant's value string.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(ProgressState.class).iterator();

		while(iterator.hasNext()) {
			ProgressState r = (ProgressState)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private ProgressState(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
