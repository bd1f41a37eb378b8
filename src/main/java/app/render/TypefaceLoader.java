package app.render;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/** Loads a font file from the assets. */
public final class TypefaceLoader {
    private TypefaceLoader() {
    }

    /** The typeface of the asset font file, or null when it cannot be loaded. */
    public static Typeface load(Context context, String assetPath) {
        if (assetPath == null) {
            return null;
        }
        // createFromAsset throws a RuntimeException for a missing or unreadable font; callers get
        // null and the log gets a warning.
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Log.w("Fonts", "Cannot load " + assetPath);
            return null;
        }
    }
}
