package app.video;

import java.util.ArrayList;

/**
 * The video entries of a name table, in order.
 */
public class VideoEntryList extends ArrayList<VideoEntry> {
}
