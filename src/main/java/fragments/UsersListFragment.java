/*
 * Shows every saved user on one WebView page. refresh reads each day file that the user form
 * writes in the users folder into a single list and renders it.
 */
package fragments;

import app.access.HtmlPageRenderer;
import app.access.UserList;
import app.drawer.BaseApplication;
import app.project.Project;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Arrays;

/** The users saved by the user form, day by day. */
public class UsersListFragment extends Fragment {
    private WebView webView;

    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        refresh();
        return webView;
    }

    /** Reads the list again. */
    public void refresh() {
        // Before onCreateView has run there is no WebView to fill, so a refresh then does nothing.
        if (webView == null) {
            return;
        }
        Project project = ((BaseApplication) requireActivity().getApplication()).getProject();
        UserList users = new UserList();
        // Only files named u-*.xml are read; listFiles gives null when the folder does not exist
        // yet, and the page then shows an empty list.
        File[] files = UserFormFragment.getUsersFolder(requireContext(), project).listFiles((dir, name) -> name.startsWith("u-") && name.endsWith(".xml"));
        if (files != null) {
            // the file names hold the dates, so the days come in order
            Arrays.sort(files);
            for (File file : files) {
                try {
                    UserFormFragment.readUsers(file, users);
                } catch (Exception e) {
                    // A file that cannot be read is logged and skipped, so one bad day does not
                    // hide the users of the other days.
                    Log.e("Users", "Cannot read " + file, e);
                }
            }
        }
        webView.loadDataWithBaseURL(UserFormFragment.BASE_URL, new HtmlPageRenderer(project).renderUserListPage(users), "text/html", "utf-8", null);
    }
}
