package rss;

import app.feeds.FeedEntry;

/**
 * Told how a feed fetch went.
 */
public interface FeedCallback {
    /**
     * The outcome arrives through onSuccess or onFailure; log carries only a message.
     */
    void onSuccess(FeedEntry entry);

    void log(String message);

    void onFailure(String message);
}
