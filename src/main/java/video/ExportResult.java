package video;

import content.MediaFile;

import widgets.ExportDoneListener;

/**
 * The media file an export found (or is missing), and who to tell when a download of it is done.
 */
public class ExportResult {
	private final MediaFile media;
	/**
	 * Not final, because the listener is set after the result is created.
	 */
	private ExportDoneListener onComplete;

	public ExportResult(MediaFile media) {
		this.media = media;
	}

	public MediaFile getMedia() {
		return media;
	}

	public void setOnCompleteListener(ExportDoneListener listener) {
		onComplete = listener;
	}
}
