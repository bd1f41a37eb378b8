package app.drawer;

/** The "ImageViewer" screen: one asset image, full screen and zoomable. */
public class ImageViewerActivity extends FullscreenImageActivity {
}
