/*
 * Three marker shapes, each with a hyphenated string value that fromValue maps back to its
 * constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum MarkerShape {
	ARROW("arrow"),
	FILLED_CIRCLE("filled-circle"),
	OUTLINE_CIRCLE("outline-circle");

	private static final Map valueMap;
	private final String value;

	static {
		// Filled from every constant when the class initializes, keyed by value.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(MarkerShape.class).iterator();

		while(iterator.hasNext()) {
			MarkerShape r = (MarkerShape)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private MarkerShape(String value) {
		this.value = value;
	}

	/**
	 * "filled-circle" gives FILLED_CIRCLE; null or an unknown string gives null.
	 */
	public static MarkerShape fromValue(String value) {
		return value != null ? (MarkerShape)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
