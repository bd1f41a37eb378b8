package app.drawer;

/** Layout resource ids (read from the aapt-made R). */
public final class LayoutIds {
    public static final int imageViewer = R.layout.image_viewer;

    private LayoutIds() {
    }
}
