package app.feeds;

import java.util.ArrayList;
import java.util.List;

import rss.FeedItem;

/** An RSS feed of the app: id, title, address and the items last fetched. */
public class FeedEntry {
	private String id;
	/**
	 * Starts as "" so a feed with no title yields text, not null.
	 */
	private String title = "";
	private String url;
	/**
	 * Starts empty; setItems keeps the list it is given, not a copy.
	 */
	private List<FeedItem> items = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<FeedItem> getItems() {
		return items;
	}

	public void setItems(List<FeedItem> items) {
		this.items = items;
	}
}
