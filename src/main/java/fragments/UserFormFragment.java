package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The user form: add a user (mode 22) or register (mode 24); a shell until the "Access gate screens" issue, which stores "registered-user-id" and "registration-skip-date" (yyyy-MM-dd) in the preferences of the DataManager. */
public class UserFormFragment extends Fragment {
    /** Told when the form is done or skipped; gives the access code for a new user id. */
    public interface Listener {
        void onFinished();

        String getAccessCode(String seed);

        void onSkipped();
    }

    private Listener listener;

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
}
