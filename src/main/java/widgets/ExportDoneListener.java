package widgets;

/**
 * Told when a download that an export waited for has finished.
 */
public interface ExportDoneListener {
	/**
	 * Takes no arguments; the finished download is not passed in.
	 */
	void onComplete();
}
