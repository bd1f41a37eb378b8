/*
 * Four text-direction choices, each with a string value: fixed left-to-right, fixed right-to-left,
 * taken from the interface language, or taken from the text.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum TextDirection2 {
	LEFT_TO_RIGHT("ltr"),
	RIGHT_TO_LEFT("rtl"),
	FROM_INTERFACE_LANGUAGE("interface-language"),
	FROM_TEXT("text");

	private static final Map valueMap;
	private final String value;

	static {
		// Keyed by value string and filled from all four constants at class load.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(TextDirection2.class).iterator();

		while(iterator.hasNext()) {
			TextDirection2 r = (TextDirection2)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private TextDirection2(String value) {
		this.value = value;
	}

	/**
	 * "rtl" gives RIGHT_TO_LEFT; null or anything else, such as "RTL", gives null.
	 */
	public static TextDirection2 fromValue(String value) {
		return value != null ? (TextDirection2)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
