package app.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * An interface for fetching RSS feeds.
 *
 * This interface is implemented using Retrofit, a type-safe HTTP client for Android that makes
 * it easier to work with REST APIs.
 */
public interface FeedService {

    /**
     * Fetches an RSS feed from the specified URL.
     *
     * @param url The URL of the RSS feed.
     * @param eTag The ETag header from the previous request.
     * @param lastModified The Last-Modified header from the previous request.
     * @return A Call object that represents the request.
     */
    @GET
    Call<ResponseBody> fetchFeed(@Url String url, @Header("If-None-Match") String eTag, @Header("If-Modified-Since") String lastModified);
}
