/*
 * Reads the whole asset file named in the fragment's arguments into a string and loads it into a
 * WebView, as HTML for .html or .htm names and as plain text otherwise. If reading fails, the
 * error is logged and an empty WebView is returned.
 */
package fragments;

import app.drawer.R;
import app.util.StringUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** One document of the app: the asset file named by the menu item, shown in a WebView. */
public class DocumentFragment extends Fragment implements IdentifiableFragment {
    public static DocumentFragment newInstance(String filename) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.web_page, container, false);
        String filename = requireArguments().getString("filename");
        try (InputStream in = requireContext().getAssets().open(filename)) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            boolean html = StringUtils.hasExtension(filename, "html") || StringUtils.hasExtension(filename, "htm");
            // The asset base URL lets relative links and images in an HTML document resolve to
            // other asset files.
            webView.loadDataWithBaseURL("file:///android_asset/", text, html ? "text/html" : "text/plain", "utf-8", null);
        } catch (IOException e) {
            Log.e("AB-Document", "Cannot read " + filename, e);
        }
        return webView;
    }

    @Override
    public int getFragmentId() {
        // Fixed id of the document screen.
        return 8;
    }
}
