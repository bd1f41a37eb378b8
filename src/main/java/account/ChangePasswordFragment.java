/*
 * Changes the signed-in user's password from a two-field form: once both fields hold text, the
 * current and new passwords, trimmed, go to the auth provider's updatePassword, and success leads
 * back home.
 */
package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/** The account screen "change password": the current password, then the new one. */
public class ChangePasswordFragment extends AccountFragment {
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_change_password, "Account_Change_Password");
        final EditText password = field(view, R.id.account_password, "Account_Password");
        final EditText newPassword = field(view, R.id.account_new_password, "Account_New_Password");
        button(view, R.id.account_submit, "Account_Change_Password", v -> {
            if (filled(password, newPassword)) {
                // A service error code that has its own message shows that message; any other
                // failure shows the change-password error in the form.
                getAuthProvider().updatePassword(value(password), value(newPassword),
                        then(() -> listener.onReturnToHome(), "Account_Message_Change_Password_Error"));
            }
        });
        return view;
    }
}
