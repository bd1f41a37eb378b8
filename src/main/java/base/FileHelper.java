/*
 * Static helpers over java.io.File; each builds a new File from the path, and createFolder skips a
 * null path.
 */
package base;

import java.io.File;

/**
 * Small file-path helpers.
 */
public final class FileHelper {
	private FileHelper() {
	}

	public static String getParent(String path) {
		return new File(path).getParent();
	}

	public static void createFolder(String path) {
		if (path != null)
			new File(path).mkdirs();
	}

	public static void delete(String path) {
		new File(path).delete();
	}
}
