package app.settings2;

import app.settings.Page;

/** The launcher icon in its adaptive form: a foreground image over a colour or image. */
public class AdaptiveIcon {
	/**
	 * Both images exist from the start as empty pages, so the getters never return null.
	 */
	private final Page foregroundImage = new Page();
	private final Page backgroundImage = new Page();
	private String backgroundColor;
	/**
	 * The inset is stored as given, 0 by default.
	 */
	private double foregroundInset;

	public Page getForegroundImage() {
		return foregroundImage;
	}

	public Page getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundColor(String color) {
		this.backgroundColor = color;
	}

	/** The inset of the foreground in percent. */
	public void setForegroundInset(double inset) {
		this.foregroundInset = inset;
	}
}
