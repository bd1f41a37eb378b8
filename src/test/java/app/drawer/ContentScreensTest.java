/*
 * Checks MainActivity's content screens under Robolectric: the home page, a document item, a feed
 * item, the share page and confirm messages. Screens are found as whatever fragment fills
 * content_frame after the main looper is idled. The feed test runs a local HTTP server and polls
 * until the background fetch posts its result, so it depends on real time as well as looper time.
 * Web-based screens are driven through their WebViewClient, and native views are driven by clicks.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.settings.DialogButton;
import com.sun.net.httpserver.HttpServer;
import fragments.DialogMessage;
import fragments.MessageDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Navigation replaces the fragment in content_frame. Idling first commits any pending
     * replacement, so the currently shown screen is returned.
     */
    private static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The cast assumes the fragment's root view is a WebView. The HTML comes from the last
     * loadDataWithBaseURL call.
     */
    private static String page(Fragment fragment) {
        return shadowOf((WebView) fragment.getView()).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds in all. Each round idles the
     * main looper so results posted from background threads are delivered. The closing assert
     * makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void homeShowsContentsAndItemTapOpensItsLink() {
        MainActivity activity = start();
        Fragment home = shown(activity);
        String html = page(home);
        assertTrue(html.contains(">Welcome<") && html.contains(">News<") && html.contains(">Share the app<"));
        WebView web = (WebView) home.getView();
        // Home page links are asset-relative ids, and true means the client handled the link
        // itself. "I-2" opens the feed screen, titled News.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/A-1"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/I-2"));
        assertTrue(shown(activity) instanceof fragments.FeedFragment);
        assertEquals("News", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void documentItemShowsTheAssetWithItsTitle() {
        MainActivity activity = start();
        // Item 1000 shows a document from the assets, and its title becomes the action bar title.
        activity.getNavigationView().getMenu().performIdentifierAction(1000, 0);
        assertTrue(page(shown(activity)).contains("brings together our documents"));
        assertEquals("Welcome", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void feedItemListsServedEntriesAndAServerErrorShowsTheMessage() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /feed.xml is served, from the test resource file. Any other path gets a 500
            // response with the body "down".
            boolean ok = exchange.getRequestURI().getPath().equals("/feed.xml");
            byte[] body = ok ? Files.readAllBytes(Paths.get("src/test/resources/feed.xml")) : "down".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = start();
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            // The "news" feed is pointed at the local server before item 1001 is opened, so the
            // fetch reaches it.
            activity.getAppProvider().getFeeds().find("news").setUrl(address + "/feed.xml");
            activity.getNavigationView().getMenu().performIdentifierAction(1001, 0);
            ListView list = shown(activity).getView().findViewById(R.id.feed_list);
            // The fetch runs off the main thread, so the list is polled until it holds the feed's
            // two entries. Index 1 is the second entry's title.
            waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("Market on Friday", list.getAdapter().getItem(1));

            // Reopening the item against a missing path gets a 500, and the feed screen shows its
            // error message instead of entries.
            activity.getAppProvider().getFeeds().find("news").setUrl(address + "/missing.xml");
            activity.getNavigationView().getMenu().performIdentifierAction(1001, 0);
            TextView message = shown(activity).getView().findViewById(R.id.feed_message);
            waitFor(() -> message.getVisibility() == View.VISIBLE);
            assertEquals("Failed to fetch RSS feed", message.getText().toString());
        } finally {
            // stop(0) runs in finally, so the server is shut down even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void sharePageHandsTheExportedAppFileToTheChooser() {
        MainActivity activity = start();
        // The share button starts a chooser that wraps an ACTION_SEND intent. The stream extra is
        // a content URI for the exported app file under the provider's export path.
        activity.showShareFragment();
        shown(activity).getView().findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://app.drawer.file.provider/export/Download/Drawer_App-1.0.apk", file.toString());
    }

    @Test
    public void confirmMessageCallsItsListenerWithThePressedButton() {
        MainActivity activity = start();
        List<DialogButton> pressed = new ArrayList<>();
        DialogMessage message = new DialogMessage("Delete", "Delete the note?");
        message.setButtons(EnumSet.of(DialogButton.YES, DialogButton.NO));
        // The listener records each press, so the final assert proves exactly one call with NO.
        message.setListener((dialog, button) -> pressed.add(button));
        activity.displayMessage(message);
        ShadowLooper.idleMainLooper();
        MessageDialog fragment = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("Delete the note?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Progress updates go to the message already showing. They make its progress bar visible
        // and set it to 40.
        activity.updateMessageProgress(40);
        ShadowLooper.idleMainLooper();
        ProgressBar progress = dialog.findViewById(android.R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // NO is bound to the dialog's negative button, labelled "No".
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(DialogButton.NO), pressed);
    }
}
