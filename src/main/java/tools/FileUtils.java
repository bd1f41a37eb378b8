package tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Path joining, media scanning and new entries in the shared media collections.
 */
public final class FileUtils {
	private FileUtils() {
	}

	public static String combine(String folder, String name) {
		// File supplies the separator between folder and name.
		return new File(folder, name).getPath();
	}

	/** Asks the media scanner to add the file to the device's media store. */
	public static void scanMediaFile(Context context, String path) {
		// With null MIME types the scanner guesses the type from the extension; with a null
		// callback no completion is reported.
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/** A new entry of that name and type in the shared collection, under relativePath; null when refused. */
	static Uri insertMedia(ContentResolver resolver, Uri collection, String filename, String mimeType, String relativePath) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
		// Returns null when the resolver refuses the entry. Callers delete the entry if writing to
		// it fails.
		return resolver.insert(collection, values);
	}
}
