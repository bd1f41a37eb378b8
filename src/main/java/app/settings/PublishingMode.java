/*
 * Two publishing modes, manual and service, each with a string value.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum PublishingMode {
	MANUAL("manual"),
	SERVICE("service");

	private static final Map valueMap;
	private String value;

	static {
		// Filled at class initialization from both constants.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(PublishingMode.class).iterator();

		while(iterator.hasNext()) {
			PublishingMode r = (PublishingMode)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private PublishingMode(String value) {
		this.value = value;
	}

	/**
	 * "service" gives SERVICE; null or any other string gives null. PublishingConfig starts in
	 * MANUAL.
	 */
	public static PublishingMode fromValue(String value) {
		return value != null ? (PublishingMode)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
