/*
 * Shows the user form in a WebView and treats each link the page follows as a form action instead
 * of loading it. A submit reads every configured user detail from the link's query and refuses the
 * form when a required one is empty. Otherwise it appends the user to the XML file for the user's
 * day by reading that file, adding the user and rewriting it. In add-user mode the listener turns
 * the device id into an access code that the next page shows. In any other mode a random
 * registered id goes into the preferences. Once the saved flag is set, any link other than skip or
 * share ends the form.
 */
package fragments;

import app.access.HtmlPageRenderer;
import app.access.User;
import app.access.UserDetail;
import app.access.UserList;
import app.access.UserListParser;
import app.access.UserXmlWriter;
import app.drawer.BaseApplication;
import app.drawer.R;
import app.project.Project;
import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.xml.parsers.SAXParserFactory;

/**
 * The user form: register this device's user (mode 24) or add a user on the administrator's device
 * (mode 22), which then shows the access code for the new user's device. Users are saved day by
 * day in the users folder.
 */
public class UserFormFragment extends Fragment {
    /** Access pages find their images (top image, share icon) here. */
    static final String BASE_URL = "file:///android_asset/images/";

    /**
     * The mode that adds another user and needs a device id; any other mode registers this
     * device's user.
     */
    private static final int MODE_ADD_USER = 22;

    /** Told when the form is done or skipped; gives the access code for a new user id. */
    public interface Listener {
        void onFinished();

        /**
         * Called only in add-user mode, with the submitted device id; the result is shown on the
         * code page and kept for the SHARE link.
         */
        String getAccessCode(String seed);

        void onSkipped();
    }

    /**
     * Must be set before the page can follow a link, since onPageRequest calls it without a null
     * check.
     */
    private Listener listener;
    private WebView webView;
    private HtmlPageRenderer renderer;
    private String accessCode;
    /**
     * Set after a successful save; it makes any later link other than SKIP or SHARE mean finish
     * rather than submit again.
     */
    private boolean saved;

    public static UserFormFragment newInstance(int formMode) {
        UserFormFragment fragment = new UserFormFragment();
        Bundle args = new Bundle();
        args.putInt("form-mode", formMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset so that a recreated view starts on the form again rather than in the finished
        // state.
        saved = false;
        webView = new WebView(requireContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                onPageRequest(Uri.parse(url));
                // Returning true keeps the WebView from navigating, so a page stays until showPage
                // replaces it.
                return true;
            }
        });
        renderer = new HtmlPageRenderer(getProject());
        showPage(renderer.renderAddUserPage());
        return webView;
    }

    private void onPageRequest(Uri uri) {
        // The action is the link's last path segment and the form values are in its query, so a
        // link such as .../save?input-email=x with any segment other than SKIP or SHARE reaches
        // submit.
        String action = uri.getLastPathSegment();
        if ("SKIP".equals(action)) {
            // The date is formatted with the US locale so that its digits stay ASCII whatever the
            // device language is.
            getPreferences(requireContext()).edit()
                    .putString("registration-skip-date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                    .apply();
            listener.onSkipped();
        } else if ("SHARE".equals(action)) {
            share(this, accessCode);
        } else if (saved) {
            // the start button of the registered page
            listener.onFinished();
        } else {
            submit(uri);
        }
    }

    /** Saves the user from the submitted form, unless a required detail is missing. */
    private void submit(Uri uri) {
        // Read from the arguments that newInstance sets; requireArguments throws if the fragment
        // was made some other way.
        boolean addUser = requireArguments().getInt("form-mode") == MODE_ADD_USER;
        User user = new User();
        // Details are checked in the order the project config lists them, and the first empty
        // required detail stops the submit before anything is saved.
        for (UserDetail detail : getProject().getAppConfig().getAccess().getUserDetails()) {
            String value = uri.getQueryParameter("input-" + detail.getCode());
            if (detail.isRequired() && StringUtils.isEmpty(value)) {
                refuse(detail.getTitle().getFirstNonEmptyValue());
                return;
            }
            // An absent optional field is stored as an empty string, never as null.
            user.addDetail(detail.getCode(), value != null ? value : "");
        }
        String deviceId = uri.getQueryParameter("device-id");
        // The device id is required only when adding a user, because it becomes the seed of the
        // access code.
        if (addUser && StringUtils.isEmpty(deviceId)) {
            refuse(HtmlPageRenderer.translate("Security_Device_Id"));
            return;
        }
        user.setDate(new Date());
        try {
            saveUser(requireContext(), getProject(), user);
        } catch (Exception e) {
            // A failure in reading or writing the day file leaves saved false, so the same form
            // can be submitted again.
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        saved = true;
        if (addUser) {
            accessCode = listener.getAccessCode(deviceId);
            showPage(renderer.renderShowCodePage(accessCode));
            listener.onFinished();
        } else {
            getPreferences(requireContext()).edit().putString("registered-user-id", UUID.randomUUID().toString()).apply();
            showPage(renderer.renderRegisteredPage(user));
        }
    }

    private void refuse(String field) {
        Toast.makeText(requireContext(), getString(R.string.access_field_required, field), Toast.LENGTH_LONG).show();
    }

    private void showPage(String html) {
        // The base URL lets the relative image paths in the page resolve to the asset images
        // folder.
        webView.loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }

    private Project getProject() {
        return ((BaseApplication) requireActivity().getApplication()).getProject();
    }

    static SharedPreferences getPreferences(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getDataManager().getPreferences();
    }

    /** The folder of the users files, u-yyyy-MM-dd.xml. */
    static File getUsersFolder(Context context, Project project) {
        // A path relative to the app's private files folder.
        return new File(context.getFilesDir(), project.getUsersPath());
    }

    /** Reads one users file into the list. */
    static void readUsers(File file, UserList users) throws Exception {
        // The parser adds what it reads to the given list, so several day files can be read into
        // one list in turn.
        UserListParser parser = new UserListParser();
        parser.setUsers(users);
        SAXParserFactory.newInstance().newSAXParser().parse(file, parser);
    }

    /** Adds the user to the file of the user's day. */
    private static void saveUser(Context context, Project project, User user) throws Exception {
        File folder = getUsersFolder(context, project);
        // The file name comes from the user's date, so all users saved on the same day share one
        // file.
        File file = new File(folder, UserXmlWriter.fileNameFor(user.getDate()));
        UserList users = new UserList();
        // An existing day file is read in full first, and a read failure throws before the file is
        // touched; the folder is created only when there is no file yet.
        if (file.exists()) {
            readUsers(file, users);
        } else if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        users.add(user);
        try (OutputStream out = new FileOutputStream(file)) {
            // The whole file is rewritten from the merged list, written as UTF-8.
            out.write(new UserXmlWriter().buildXmlForDate(users, user.getDate()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Shares the text (a device id or an access code) through the apps that take text. */
    static void share(Fragment fragment, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A chooser with no title lets the user pick the receiving app each time.
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
