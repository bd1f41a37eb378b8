package app.drawer;

import app.contents.ContentsHtmlWriter;
import app.contents.ContentsItem;
import app.contents.ContentsScreen;
import app.contents.ItemLocation;
import app.html.OutputFormat;
import app.library.AppLibrary;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the first screen of the contents file, written as HTML into a WebView. A tap on
 * an item navigates to "I-n", and the item opens the document, feed or share page its link names.
 */
public class ContentsFragment extends Fragment {
    public static final String CONTENTS_ASSET = "contents.xml";
    private static final String BASE_URL = "file:///android_asset/";

    /** The items in the order the writer numbers them: item n has the id "I-n". */
    private final List<ContentsItem> numberedItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.web_page, container, false);
        AppLibrary library = new AppLibrary(((BaseApplication) requireActivity().getApplication()).getProject().getAppConfig());
        AssetManager assets = requireContext().getAssets();
        try (InputStream in = assets.open(CONTENTS_ASSET)) {
            library.loadContents(in);
        } catch (Exception e) {
            Log.e("AB-Contents", "Cannot read " + CONTENTS_ASSET, e);
            return webView;
        }
        ContentsScreen screen = library.getContents().getScreens().get(0);
        numberItems(screen);
        ContentsHtmlWriter writer = new ContentsHtmlWriter(library, OutputFormat.APP);
        writer.setResourceChecker(path -> {
            try (InputStream in = assets.open(path)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String target = url.substring(url.lastIndexOf('/') + 1);
                if (target.startsWith("I-")) {
                    open(numberedItems.get(Integer.parseInt(target.substring(2))));
                    return true;
                }
                // An audio icon ("A-n") has nothing to play here: the tap stays on the page.
                return target.startsWith("A-");
            }
        });
        webView.loadDataWithBaseURL(BASE_URL, writer.render(screen), "text/html", "utf-8", null);
        return webView;
    }

    /** Headings and text items take one number each, carousels and grids one per child. */
    private void numberItems(ContentsScreen screen) {
        for (ContentsItem item : screen.getItems()) {
            switch (item.getType()) {
                case CAROUSEL:
                case GRID:
                    numberedItems.addAll(item.getChildren());
                    break;
                case VIDEO:
                    break;
                default:
                    numberedItems.add(item);
                    break;
            }
        }
    }

    private void open(ContentsItem item) {
        BaseDrawerActivity activity = (BaseDrawerActivity) requireActivity();
        if (item.getLocation() == ItemLocation.DOCUMENT) {
            activity.showDocument(item.getTarget());
        } else if (item.getLocation() == ItemLocation.FEED) {
            activity.showFeedFragment(item.getTarget());
        } else if (item.getLocation() == ItemLocation.SHARE) {
            activity.showShareFragment();
        }
    }
}
