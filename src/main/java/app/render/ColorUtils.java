package app.render;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Colour helpers for drawables. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** A mutated copy of the drawable tinted with the colour. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable result = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(result, color);
        return result;
    }
}
