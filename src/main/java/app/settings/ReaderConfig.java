/*
 * Stores the reader's texts as plain strings: caption, theme, wallpaper, language, header, footer,
 * tagline, cover image, label, manifest names, description, colour, orientation, start URL,
 * repository URL and branch. It also keeps an enabled flag and a text direction. Only setters are
 * present, and two of them forward to other setters under another name.
 */
package app.settings;

/**
 * The web-app (PWA) settings of the project: manifest texts, repository and text direction.
 */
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
	 * Starts true, so the default repository is in use until a setter turns it off.
	 */
	private boolean enabled = true;
	private TextDirection direction;
	private String name;
	private String shortName;
	private String description;
	private String backgroundColor;
	private String orientation;
	private String startUrl;
	private String repositoryUrl;
	private String branch;

	public ReaderConfig() {
		// Text direction defaults to LEFT_TO_RIGHT, and every String field starts null.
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

	public void setDirection(TextDirection direction) {
		this.direction = direction;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	public void setRepositoryUrl(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	/** The default repository is used while enabled. */
	public void setUseDefaultRepository(boolean value) {
		// Writes the same flag as setEnabled, so the two setters always agree on its value.
		setEnabled(value);
	}

	public void setTextDirection(TextDirection direction) {
		// Same effect as setDirection; either name can be used.
		setDirection(direction);
	}
}
