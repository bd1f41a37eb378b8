/*
 * Holds one video's data as mutable fields filled in through setters, while the placement list is
 * created with the entry and handed out by reference, so callers add placements to it directly.
 */
package app.video;

/**
 * One video: its file or online address, size, title, thumbnail and where it is placed.
 */
public class VideoEntry {
    private final PlacementList placements = new PlacementList();
    private String id;
    private String source;
    private String filename;
    private String onlineUrl;
    private String title;
    private String thumbnail;
    private int thumbnailFrame;
    private int width;
    private int height;

    /**
     * The id is given at creation, as VideoEntryList.addVideo numbers it, but setId can replace it
     * later.
     */
    public VideoEntry(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy, so changes made through it stay with this entry.
     */
    public PlacementList getPlacements() {
        return placements;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailFrame(int frame) {
        this.thumbnailFrame = frame;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
