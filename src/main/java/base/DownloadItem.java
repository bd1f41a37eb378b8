package base;

/**
 * Something being downloaded, with its progress in percent.
 */
public class DownloadItem {
	private int progress;

	public int getProgress() {
		return progress;
	}

	/**
	 * Stored as given; no range is checked here.
	 */
	public void setProgress(int percent) {
		progress = percent;
	}
}
