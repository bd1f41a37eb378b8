package fragments;

import androidx.fragment.app.Fragment;

/** The list of users (a shell until the "Access gate screens" issue). */
public class UsersListFragment extends Fragment {
    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    /** Reads the list again. */
    public void refresh() {
    }
}
