package widgets;

import video.ExportResult;

/**
 * Told whether the media an export needs is on the device, missing, or must be downloaded.
 */
public interface ExportStatusListener {
	/**
	 * Every status call gets the same kind of result, holding the media file.
	 */
	void onReady(ExportResult result);

	void onFailed(ExportResult result);

	void onNotFound(ExportResult result);

	void onDownloadNeeded(ExportResult result);
}
