package app.settings;

/**
 * Every field starts as "" and each setter turns null into "", so none of the four strings is ever
 * null.
 */
public class ResigningConfig {
	private String title = "";
	private String subtitle = "";
	private String heading = "";
	private String caption = "";

	public void setCaption(String caption) {
		if (caption == null) {
			caption = "";
		}

		this.caption = caption;
	}

	public void setHeading(String heading) {
		if (heading == null) {
			heading = "";
		}

		this.heading = heading;
	}

	public void setTitle(String title) {
		if (title == null) {
			title = "";
		}

		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		if (subtitle == null) {
			subtitle = "";
		}

		this.subtitle = subtitle;
	}
}
