package content;

/**
 * A media file and the address it can be downloaded from when it is not on the device.
 */
public class MediaOption {
	private final MediaFile file;
	private final String url;

	/**
	 * Neither argument is checked; both are stored as given.
	 */
	public MediaOption(MediaFile file, String url) {
		this.file = file;
		this.url = url;
	}

	public MediaFile getFile() {
		return file;
	}

	public String getUrl() {
		return url;
	}
}
