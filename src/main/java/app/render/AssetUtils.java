package app.render;

import android.content.Context;

/** Paths of files in the app's assets. */
public final class AssetUtils {
    private AssetUtils() {
    }

    /** The asset path of the file in the folder, e.g. "fonts/Andika.ttf". */
    public static String resolveAssetPath(Context context, String fileName, String folder) {
        // The context is not used; folder takes no trailing slash, since one is added here.
        return folder + "/" + fileName;
    }
}
