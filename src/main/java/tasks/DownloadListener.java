package tasks;

import audio.AudioDownload;

import base.DownloadItem;

/**
 * Told how a download goes. A finished audio download is reported once, through onFinished.
 */
public interface DownloadListener {
	void onCancelled(DownloadItem item);

	/**
	 * MediaTaskManager calls these listeners on the main thread.
	 */
	void onLocationFailed(AudioDownload item);

	void onFailed(DownloadItem item);

	void onAudioReady(AudioDownload item);

	void onProgress(DownloadItem item);

	void onFinished(DownloadItem item);
}
