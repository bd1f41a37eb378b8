package app.feeds;

import java.util.ArrayList;

/** The feeds of the app, found by id. */
public class FeedList extends ArrayList<FeedEntry> {
	public FeedEntry find(String id) {
		for (FeedEntry feed : this) {
			// A feed with no id is skipped, and a null id never matches.
			if (feed.getId() != null && feed.getId().equals(id)) {
				return feed;
			}
		}
		return null;
	}
}
