package app.drawer;

/** View ids of the image viewer layout (read from the aapt-made R). */
public final class ViewIds {
    /**
     * Each value is the R id of the same name in the image viewer layout.
     */
    public static final int controlBar = R.id.controlBar;
    public static final int statusBarBackground = R.id.statusBarBackground;
    public static final int closeButton = R.id.closeButton;
    public static final int hideControlsButton = R.id.hideControlsButton;
    public static final int image = R.id.image;

    /**
     * No instances; the class only holds the ids.
     */
    private ViewIds() {
    }
}
