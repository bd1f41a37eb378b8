package pending;

import app.video.VideoEntryList;

/** The project's videos, which wait to be streamed or downloaded. */
public class PendingList extends VideoEntryList {
}
