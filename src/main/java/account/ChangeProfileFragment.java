/*
 * Edits the signed-in user's name and email behind a password check. The form starts with the
 * user's current values. On submit, either the email is updated with the password or, when it is
 * unchanged, the user is only re-authenticated. After that the name is updated and the profile
 * record is rewritten before returning home.
 */
package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import model.UserInfo;
import provider.AuthProvider;

/**
 * The account screen "change profile": the user's name and email, changed after re-authenticating
 * with the entered password; the profile record follows.
 */
public class ChangeProfileFragment extends AccountFragment {
    private static final String ERROR = "Account_Message_Change_Profile_Error";

    public static ChangeProfileFragment newInstance() {
        return new ChangeProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_change_profile, "Account_Change_Profile");
        final EditText name = field(view, R.id.account_name, "Account_Name");
        final EditText email = field(view, R.id.account_email, "Account_Email");
        final EditText password = field(view, R.id.account_password, "Account_Password");
        final UserInfo user = getAuthProvider().getUserInfo();
        // Pre-filled only on a fresh start, so text the user typed is not overwritten when the
        // view is rebuilt from saved state.
        if (user != null && savedInstanceState == null) {
            name.setText(user.getName());
            email.setText(user.getEmail());
        }
        button(view, R.id.account_submit, "Account_Change_Profile", v -> {
            if (!filled(name, email, password)) {
                return;
            }
            final AuthProvider auth = getAuthProvider();
            // Kept as one step so both branches end the same way; saveProfile runs last, so it
            // reads the user info only after both updates.
            Runnable changeName = () -> auth.updateProfile(value(name),
                    then(() -> saveProfile(() -> listener.onReturnToHome(), ERROR), ERROR));
            if (value(email).equals(auth.getUserInfo().getEmail())) {
                auth.reauthenticateAndRun(value(password), null, then(changeName, ERROR));
            } else {
                auth.updateEmail(value(email), value(password), then(changeName, ERROR));
            }
        });
        return view;
    }
}
