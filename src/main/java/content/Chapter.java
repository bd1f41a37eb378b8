package content;

/**
 * A chapter of an entry, with the media (audio or video) that goes with it.
 */
public class Chapter {
	private final MediaOption mediaOption;

	/**
	 * The media option is stored as given; null is not checked here.
	 */
	public Chapter(MediaOption mediaOption) {
		this.mediaOption = mediaOption;
	}

	public MediaOption getMediaOption() {
		return mediaOption;
	}
}
