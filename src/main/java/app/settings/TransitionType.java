/*
 * Six transition kinds, each carrying a lowercase or hyphenated string value.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum TransitionType {
	SLIDE("slide"),
	DEPTH("depth"),
	FLOW("flow"),
	SLIDE_OVER("slide-over"),
	ZOOM("zoom"),
	FADE("fade");

	private static final Map valueMap;
	private String value;

	static {
		// Maps each value string to its constant, built once when the class initializes.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(TransitionType.class).iterator();

		while(iterator.hasNext()) {
			TransitionType r = (TransitionType)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private TransitionType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
