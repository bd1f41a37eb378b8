package app.video;

/**
 * One video of a name table.
 */
public class VideoEntry {
}
