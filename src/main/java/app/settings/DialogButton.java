/*
 * Dialog button kinds keyed by strings such as "ok" and "no-thanks"; fromValue turns such a string
 * back into its constant.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum DialogButton {
	OK("ok"),
	CANCEL("cancel"),
	YES("yes"),
	NO("no"),
	NO_THANKS("no-thanks"),
	CLOSE("close"),
	DELETE("delete"),
	SIGN_OUT("sign-out");

	private static final Map valueMap;
	private final String value;

	static {
		// Holds all eight value strings, added when the class initializes.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(DialogButton.class).iterator();

		while(iterator.hasNext()) {
			DialogButton r = (DialogButton)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private DialogButton(String value) {
		this.value = value;
	}

	/**
	 * Looks up the exact string, so "no-thanks" gives NO_THANKS, while "no_thanks" or null gives
	 * null.
	 */
	public static DialogButton fromValue(String value) {
		return value != null ? (DialogButton)valueMap.get(value) : null;
	}

	public String getValue() {
		return this.value;
	}
}
