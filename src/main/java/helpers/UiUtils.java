package helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.render.ColorUtils;

import java.io.IOException;
import java.io.InputStream;

/** Screen sizes, colours, icons and asset images for the screens. */
public final class UiUtils {
    private UiUtils() {
    }

    /** A copy of the drawable tinted with the colour, so other users of the drawable keep theirs. */
    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Returns null when the resource gives no drawable.
        return drawable != null ? ColorUtils.tint(drawable, color) : null;
    }

    public static int getScreenWidth(Context context) {
        // The width and height are in pixels for the current orientation, so they swap when the
        // screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The colour of a text such as "#FF8000", or the fallback when the text is empty or no colour. */
    public static int parseColor(String hex, int fallback) {
        // Surrounding spaces are trimmed before parsing, and a blank text gives the fallback.
        return hex != null && !hex.trim().isEmpty() ? ColorUtils.parseColorOr(hex.trim(), fallback) : fallback;
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded, e.g. 16 dp at density 1.5 gives 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The asset image, or null when it cannot be read. */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            // decodeStream gives null when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("Images", "Cannot read " + path);
            return null;
        }
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits. The size constants rise, so XLARGE counts as large
        // too.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Tablet layout from a smallest width of 600 dp. */
    public static boolean isTabletLayout(Context context) {
        // smallestScreenWidthDp does not change on rotation, so the layout choice stays the same
        // in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
