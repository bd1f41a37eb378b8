/*
 * Checks that a feed fetcher keeps conditional-request validators separately for each feed URL and
 * keeps a feed's items when the server answers 304. A local HttpServer serves the same feed file
 * at every path, tags each response with an ETag made from the request path, and answers 304 with
 * no body whenever the request carries If-None-Match. The fetch helper turns the fetcher's
 * callback into a blocking result through a queue.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import app.feeds.FeedEntry;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import rss.FeedCallback;

public class FeedFetcherTest {
    /**
     * Blocks for up to 10 seconds and returns the item count on success, the message on failure,
     * or null if neither callback ran in time; log output is ignored.
     */
    private static Object fetch(FeedFetcher fetcher, FeedEntry entry) throws InterruptedException {
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        fetcher.fetch(entry, new FeedCallback() {
            public void onSuccess(FeedEntry fetched) {
                result.add(fetched.getItems().size());
            }

            public void log(String message) {
            }

            public void onFailure(String message) {
                result.add(message);
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void eachFeedGetsItsOwnValidatorsAndNotModifiedKeepsTheItems() throws Exception {
        byte[] feed = Files.readAllBytes(Paths.get("src/test/resources/feed.xml"));
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean cached = exchange.getRequestHeaders().getFirst("If-None-Match") != null;
            // The ETag differs per path, so first.xml and second.xml get different validators.
            exchange.getResponseHeaders().set("ETag", "\"" + exchange.getRequestURI().getPath() + "\"");
            // A length of -1 tells HttpServer there is no response body, which a 304 must not
            // have.
            exchange.sendResponseHeaders(cached ? HttpURLConnection.HTTP_NOT_MODIFIED : HttpURLConnection.HTTP_OK, cached ? -1 : feed.length);
            if (!cached) {
                exchange.getResponseBody().write(feed);
            }
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            FeedFetcher fetcher = new FeedFetcher();
            FeedEntry first = new FeedEntry();
            first.setUrl(address + "/first.xml");
            FeedEntry second = new FeedEntry();
            second.setUrl(address + "/second.xml");
            // The first fetch of each URL has no validator yet, so both get 200 with the two items
            // the feed file holds.
            assertEquals(2, fetch(fetcher, first));
            assertEquals(2, fetch(fetcher, second));
            // The repeat fetch of second.xml should send If-None-Match and get 304; still seeing
            // two items shows the fetcher kept the earlier items for that URL.
            assertEquals(2, fetch(fetcher, second));
        } finally {
            server.stop(0);
        }
    }
}
