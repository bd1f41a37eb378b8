/*
 * Two media kinds, audio and video, each with a string value, plus predicates that test which
 * constant this is.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum MediaKind {
	AUDIO("audio"),
	VIDEO("video");

	private static final Map valueMap;
	private final String value;

	static {
		// Built at class initialization from both constants' values.
		valueMap = new HashMap();
		Iterator iterator = EnumSet.allOf(MediaKind.class).iterator();

		while(iterator.hasNext()) {
			MediaKind r = (MediaKind)iterator.next();
			valueMap.put(r.getValue(), r);
		}

	}

	private MediaKind(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public boolean isAudio() {
		return this == AUDIO;
	}

	public boolean isVideo() {
		return this == VIDEO;
	}
}
