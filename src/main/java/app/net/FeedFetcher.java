package app.net;

import app.feeds.FeedEntry;

import rss.FeedCallback;
import rss.FeedWriter;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance keeps the ETag and Last-Modified pair of the feed it fetched last, and sends it
 * only when that feed is fetched again.
 */
public class FeedFetcher {

    // The ETag header from the previous request.
    private String etag = null;
    // The Last-Modified header from the previous request.
    private String lastModified = null;
    // The URL of the feed that etag and lastModified belong to.
    private String url = null;

    /**
     * Fetches an RSS feed from the specified URL.
     *
     * @param entry The FeedEntry object that represents the RSS feed.
     * @param callback The callback to be called when the feed fetch is complete.
     */
    public void fetch(final FeedEntry entry, final FeedCallback callback) {
        // Retrofit leaves out a header whose value is null, so the first request of a feed goes
        // without conditional headers.
        boolean sameFeed = entry.getUrl().equals(url);
        RetrofitProvider.getRetrofit().create(FeedService.class).fetchFeed(entry.getUrl(), sameFeed ? etag : null, sameFeed ? lastModified : null).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Store the ETag and Last-Modified headers from the response, for this feed.
                    url = entry.getUrl();
                    etag = response.headers().get("ETag");
                    lastModified = response.headers().get("Last-Modified");

                    // Parse the response body into a string.
                    try {
                        // string() reads the whole body, and a body can be read only once.
                        String feedXml = ((ResponseBody) response.body()).string();
                        FeedWriter feedWriter = new FeedWriter();
                        feedWriter.setEntry(entry);
                        feedWriter.write(feedXml);
                        callback.onSuccess(entry);
                    } catch (Exception e) {
                        // A read, write or callback error fails the fetch.
                        e.printStackTrace();
                        callback.onFailure("Failed to fetch RSS feed");
                    }
                } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // The feed has not changed since the last fetch; the entry keeps its items.
                    callback.log("Feed has not changed since the last fetch.");
                    callback.onSuccess(entry);
                } else {
                    // An error occurred.
                    callback.log("Error");
                    callback.onFailure("Failed to fetch RSS feed");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // An error occurred.
                callback.log("Failed to fetch RSS feed" + t);
                callback.onFailure("Failed to fetch RSS feed");
            }
        });
    }
}
