package widgets;

/**
 * What goes with a shared file: a line of text such as a link to the app.
 */
public class ShareSettings {
	private final String text;

	public ShareSettings(String text) {
		this.text = text;
	}

	public boolean hasText() {
		// Null and empty both mean that no text goes with the share.
		return text != null && !text.isEmpty();
	}

	public String getText() {
		return text;
	}
}
