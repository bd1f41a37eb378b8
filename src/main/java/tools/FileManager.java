package tools;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.drawer.BaseApplication;
import app.project.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor's files: picked content copied to a private folder, shareable Uris for private files,
 * and videos copied into the shared Movies collection.
 */
public class FileManager {
	private final Context context;

	public FileManager(Context context) {
		this.context = context;
	}

	private File getImportFolder() {
		// Under the cache folder, which the system may clear.
		return new File(context.getCacheDir(), "import");
	}

	/** Empties the folder that picked content is copied into. */
	public void prepare() {
		File folder = getImportFolder();
		File[] old = folder.listFiles();
		if (old != null) {
			// Only direct entries are removed; a subfolder that is not empty stays.
			for (File f : old)
				f.delete();
		}
		folder.mkdirs();
	}

	/** A file path for the Uri: its own for a file Uri, else a private copy of its content. */
	public String getPathFromUri(Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		File folder = getImportFolder();
		folder.mkdirs();
		// Only the final name is kept, so the copy stays in the import folder. Two picks with the
		// same name overwrite each other, and "picked" is used when there is no segment.
		String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "picked";
		File copy = new File(folder, name);
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// copyStream closes this output stream.
			copyStream(in, new FileOutputStream(copy));
			return copy.getPath();
		} catch (IOException | RuntimeException e) {
			// Null on any I/O or runtime failure, such as an unreadable Uri.
			return null;
		}
	}

	/** The shared collection a file belongs in, by its extension. */
	public String getRelativeFolder(String filename) {
		// Case-insensitive; anything not ending in .mp4 goes to Pictures.
		return filename.toLowerCase().endsWith(".mp4") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
	}

	public Uri getUriForFile(File file) {
		Project project = ((BaseApplication) context.getApplicationContext()).getProject();
		// FileProvider throws IllegalArgumentException for a file outside the paths configured for
		// the authority.
		return FileProvider.getUriForFile(context, project.getFileProviderAuthority(context.getPackageName()), file);
	}

	/** Copies the video into the shared Movies collection; null on failure. */
	public Uri saveVideoToGallery(String path, String relativePath, String filename) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = FileUtils.insertMedia(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filename, "video/mp4", relativePath);
		if (uri == null)
			return null;
		try (InputStream in = new FileInputStream(path)) {
			copyStream(in, resolver.openOutputStream(uri));
			return uri;
		} catch (IOException e) {
			// The new entry is removed so that no empty item is left in the collection.
			resolver.delete(uri, null, null);
			return null;
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Closes out even when copying fails; in is closed by the caller.
		try (OutputStream o = out) {
			byte[] buf = new byte[65536];
			// read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0; )
				o.write(buf, 0, n);
		}
	}
}
