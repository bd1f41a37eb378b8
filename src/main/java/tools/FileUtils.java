package tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Path joining and media scanning.
 */
public final class FileUtils {
	private FileUtils() {
	}

	public static String combine(String folder, String name) {
		return new File(folder, name).getPath();
	}

	/** Asks the media scanner to add the file to the device's media store. */
	public static void scanMediaFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}
}
