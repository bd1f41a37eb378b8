package util;

/**
 * Why the app needs at least a given Android SDK: the level and what asks for it (several names
 * when it sums up several reasons).
 */
public class Reason {
	private final int level;
	private final String text;

	/**
	 * An empty ReasonBuilder builds level 0 with empty text.
	 */
	public Reason(int level, String text) {
		this.level = level;
		this.text = text;
	}

	public int getLevel() {
		return level;
	}

	public String getText() {
		return text;
	}
}
