package app.render;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Colour helpers for drawables and colour strings. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** A mutated copy of the drawable tinted with the colour. */
    public static Drawable tint(Drawable drawable, int color) {
        // mutate keeps the tint from reaching other drawables that share this one's state.
        Drawable result = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(result, color);
        return result;
    }

    /** The colour of a string such as "#RRGGBB" or "#AARRGGBB"; the fallback when it does not parse. */
    public static int parseColorOr(String color, int fallback) {
        try {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, e.g.
            // "#12345"; a null colour goes straight to the fallback.
            return color != null ? Color.parseColor(color) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
