package app.project;

/** The about page of the app: whether it is shown and the file it shows. */
public class About {
	/**
	 * Off and with no file until set.
	 */
	private boolean enabled;
	private String filename;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
