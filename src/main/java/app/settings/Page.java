package app.settings;

import app.util.StringUtils;
import app.video.PlacementList;

/**
 * A named image (its file name) with a size in pixels; 0 means the size is not given.
 */
public class Page {
    private String name;
    private int width;
    private int height;
    /**
     * Zoom, resizing and priority stay null, null and 0 until set.
     */
    private ZoomPolicy zoom;
    private ResizingPolicy resizing;
    private int priority;
    /**
     * The placement list is created here and handed out as is; callers add to it directly.
     */
    private final PlacementList placements = new PlacementList();

    public Page() {
        // No name and both sizes 0, so hasName is false and the size counts as not given.
        this("", 0, 0);
    }

    public Page(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getFilename() {
        return name;
    }

    public boolean hasName() {
        return StringUtils.isNotEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setZoom(ZoomPolicy zoom) {
        this.zoom = zoom;
    }

    public void setResizing(ResizingPolicy resizing) {
        this.resizing = resizing;
    }

    /** The width share that custom resizing gives the image. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Where the image is placed in the text. */
    public PlacementList getPlacements() {
        return placements;
    }
}
