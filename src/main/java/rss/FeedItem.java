package rss;

/**
 * One item of an RSS feed.
 */
public class FeedItem {
    /**
     * Starts as "", so an item without a title element has "" rather than null.
     */
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
