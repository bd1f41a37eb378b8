package app.drawer;

/** Drawable resource ids of the image viewer's buttons (read from the aapt-made R). */
public final class DrawableIds {
    public static final int closeIcon = R.drawable.ic_close;
    public static final int hideControlsIcon = R.drawable.ic_hide_controls;

    private DrawableIds() {
    }
}
