/*
 * Shows a full-screen WebView holding the access page that HtmlPageRenderer builds for the app's
 * project. Each link or form the page opens becomes a call to onPageRequest. Sharing goes through
 * UserFormFragment.share, while a code must pass the listener's check before onAccessCodeEntered
 * is called and the dialog closes. The view uses an empty device id when no listener is set, but
 * page requests call the listener directly, so it must be set before the user acts.
 */
package fragments;

import app.access.HtmlPageRenderer;
import app.drawer.BaseApplication;
import app.drawer.R;
import app.util.StringUtils;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for the access code of this device: a full-screen page that shows the device id (with a
 * share icon) and takes the code. Back cancels, which leaves the app.
 */
public class AccessCodeDialog extends DialogFragment {
    /** Gives the device id, checks a code and is told of the result. */
    public interface Listener {
        String getDeviceId();

        void onAccessCodeEntered(String accessCode);

        void onCancel();

        boolean isAccessCodeValid(String accessCode);
    }

    private Listener listener;

    /**
     * The height goes into the fragment's arguments, which the framework keeps when it re-creates
     * the fragment, so onCreateView can still read it.
     */
    public static AccessCodeDialog newInstance(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt("status-bar-height", statusBarHeight);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title and a light theme that has no action bar, the dialog fills the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // Top padding equal to the status bar height keeps the page below the status bar.
        webView.setPadding(0, requireArguments().getInt("status-bar-height"), 0, 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onPageRequest(Uri.parse(url));
                // Returning true stops the WebView from loading the address itself; every
                // navigation the page starts is handled here instead.
                return true;
            }
        });
        HtmlPageRenderer renderer = new HtmlPageRenderer(((BaseApplication) requireActivity().getApplication()).getProject());
        String deviceId = listener != null ? listener.getDeviceId() : "";
        // The page is loaded with the shared base URL, so its relative resources resolve the same
        // way they do in the user form.
        webView.loadDataWithBaseURL(UserFormFragment.BASE_URL, renderer.renderAccessInputPage(deviceId), "text/html", "utf-8", null);
        return webView;
    }

    /** The page's share icon shares the device id; its form gives the code. */
    private void onPageRequest(Uri uri) {
        // A path ending in SHARE comes from the share icon; any other request is read as the
        // form's submission.
        if ("SHARE".equals(uri.getLastPathSegment())) {
            UserFormFragment.share(this, listener.getDeviceId());
            return;
        }
        String code = uri.getQueryParameter("code");
        // An empty code and a code the listener rejects each show their own warning and keep the
        // page open for another try. Only an accepted code is passed on and closes the dialog.
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(requireContext(), R.string.access_code_empty, Toast.LENGTH_LONG).show();
        } else if (!listener.isAccessCodeValid(code)) {
            Toast.makeText(requireContext(), R.string.access_code_wrong, Toast.LENGTH_LONG).show();
        } else {
            listener.onAccessCodeEntered(code);
            // dismissAllowingStateLoss still closes the dialog when the activity's state has
            // already been saved, where dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back cancels the dialog; the listener decides what follows.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
