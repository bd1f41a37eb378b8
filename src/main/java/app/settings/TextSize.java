/*
 * Two text sizes, normal and large, each with a string value that fromValue maps back to the
 * constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum TextSize {
	NORMAL("normal"),
	LARGE("large");

	private static final Map valueMap;
	private final String value;

	static {
		// Filled from both constants at class initialization.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(TextSize.class).iterator();

		while(iterator.hasNext()) {
			TextSize r = (TextSize)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private TextSize(String value) {
		this.value = value;
	}

	/**
	 * Null, or any string other than "normal" and "large", gives null.
	 */
	public static TextSize fromValue(String value) {
		return value != null ? (TextSize)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
