package app.video;

import java.util.ArrayList;

/**
 * The video entries of a name table, in order.
 */
public class VideoEntryList extends ArrayList<VideoEntry> {
    /** Adds a video with the id "v" and its number, e.g. "v3" for the third. */
    public VideoEntry addVideo() {
        // The number comes from the current size, so after a removal a new id can repeat one still
        // in the list.
        VideoEntry video = new VideoEntry("v" + (size() + 1));
        add(video);
        return video;
    }
}
