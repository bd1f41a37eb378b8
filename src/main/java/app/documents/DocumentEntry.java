package app.documents;

/** A document of the app: a title and the file that holds it. */
public class DocumentEntry {
	private String title = "";
	private String filename = "";
	private boolean obfuscated;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename, boolean obfuscated) {
		this.filename = filename;
		this.obfuscated = obfuscated;
	}
}
