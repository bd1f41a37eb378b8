package video;

/**
 * Told how a media task (extracting audio, making a video) goes.
 */
public interface MediaCallback {
	void onSuccess(String path);

	/**
	 * Reports a message together with a progress number while the task runs.
	 */
	void onProgress(String message, int progress);

	void onFailure(String error);
}
