package audio;

import base.DownloadItem;

import content.Entry;
import content.MediaFile;
import content.Project;

/**
 * The download of a chapter's audio from its address to the media file it belongs in.
 */
public class AudioDownload extends DownloadItem {
	private final String url;
	private final MediaFile file;

	/**
	 * project and entry are not kept; progress starts at 0 from DownloadItem.
	 */
	public AudioDownload(Project project, Entry entry, String url, MediaFile file) {
		this.url = url;
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public MediaFile getFile() {
		return file;
	}
}
