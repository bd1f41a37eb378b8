/*
 * Eight positions, four sides and four corners, each named by a string. fromValue maps that string
 * back to the constant, and AnchorList matches border images on these constants by identity.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum ImagePosition {
	TOP("top"),
	LEFT("left"),
	RIGHT("right"),
	BOTTOM("bottom"),
	TOP_LEFT("top-left"),
	BOTTOM_LEFT("bottom-left"),
	TOP_RIGHT("top-right"),
	BOTTOM_RIGHT("bottom-right");

	private static final Map valueMap;
	private String value;

	static {
		// Filled from every constant at class initialization, keyed by its value.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(ImagePosition.class).iterator();

		while(iterator.hasNext()) {
			ImagePosition r = (ImagePosition)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private ImagePosition(String value) {
		this.value = value;
	}

	/**
	 * Null, or any string outside the eight values such as "top_left", gives null.
	 */
	public static ImagePosition fromValue(String value) {
		return value != null ? (ImagePosition)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
