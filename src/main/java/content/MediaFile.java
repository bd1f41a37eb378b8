package content;

import app.settings.ContentType;

import java.io.File;

/**
 * A media file on the device; its type is judged from its extension.
 */
public class MediaFile {
	private final String path;

	public MediaFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return new File(path).getName();
	}

	public ContentType getContentType() {
		// The type comes from the file name alone, so the file need not exist.
		return ContentType.fromExtension(getName());
	}

	public boolean exists() {
		return new File(path).exists();
	}
}
