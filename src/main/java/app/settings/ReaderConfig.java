package app.settings;

public class ReaderConfig {
	private String caption;
	private String theme;
	private String wallpaper;
	private String language;
	private String header;
	private String footer;
	private String tagline;
	private String coverImage;
	private String label;
	/**
	 * Enabled by default. Direction defaults to left-to-right in the constructor, and the other
	 * text fields stay null until set.
	 */
	private boolean enabled = true;
	private TextDirection direction;

	public ReaderConfig() {
		this.direction = TextDirection.LEFT_TO_RIGHT;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	/**
	 * Stores null as given; nothing here substitutes a default.
	 */
	public void setDirection(TextDirection direction) {
		this.direction = direction;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
