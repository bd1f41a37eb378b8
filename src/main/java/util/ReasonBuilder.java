package util;

import java.util.ArrayList;
import java.util.List;

/** Collects SDK reasons; build() gives their summary. */
public class ReasonBuilder {
	private final List<Reason> parts = new ArrayList<>();

	public void addReason(int level, String text) {
		parts.add(new Reason(level, text));
	}

	public void add(Reason reason) {
		parts.add(reason);
	}

	/** The highest level among the reasons, with the names of what asks for it. */
	public Reason build() {
		int level = 0;
		StringBuilder text = new StringBuilder();
		for (Reason part : parts) {
			if (part.getLevel() > level) {
				level = part.getLevel();
				// A higher level drops the names gathered for lower levels.
				text.setLength(0);
			}
			// An empty text still raises the level but adds no name. For example, (21,"a"),
			// (23,""), (23,"b") gives 23 with "b".
			if (part.getLevel() == level && !part.getText().isEmpty()) {
				text.append(text.length() > 0 ? ", " : "").append(part.getText());
			}
		}
		return new Reason(level, text.toString());
	}
}
