/*
 * Four background styles, each with a string value that fromValue converts back to the constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum BackgroundStyle {
	DEFAULT("default"),
	PICTURE("picture"),
	PROGRESS("progress"),
	CUSTOM("custom");

	private static final Map valueMap;
	private final String value;

	static {
		// Built in the static initializer from every constant's value.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(BackgroundStyle.class).iterator();

		while(iterator.hasNext()) {
			BackgroundStyle r = (BackgroundStyle)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private BackgroundStyle(String value) {
		this.value = value;
	}

	public static BackgroundStyle fromValue(String value) {
		// Null falls back to DEFAULT, but a non-null unknown string such as "image" gives null. A
		// caller therefore gets a constant only for null or an exact value.
		return value != null ? (BackgroundStyle)valueMap.get(value) : DEFAULT;
	}

	public String getValue() {
		return this.value;
	}
}
