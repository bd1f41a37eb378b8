/*
 * Deletes the signed-in user's account once the password is confirmed. The user's email is shown
 * for context, and on submit three steps run in a chain: re-authentication, deleteUser, then
 * sign-out. Each step runs only after the one before succeeds, and the chain ends at the start
 * screen.
 */
package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import model.UserInfo;
import provider.AuthProvider;

/**
 * The account screen "delete account": after re-authenticating with the entered password, the
 * user's profile record and then the account itself are removed and the user signed out.
 */
public class DeleteAccountFragment extends AccountFragment {
    private static final String ERROR = "Account_Message_Delete_Account_Error";

    public static DeleteAccountFragment newInstance() {
        return new DeleteAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_password, "Account_Delete_Account");
        UserInfo user = getAuthProvider().getUserInfo();
        ((TextView) view.findViewById(R.id.account_user)).setText(user != null ? user.getEmail() : "");
        final EditText password = field(view, R.id.account_password, "Account_Password");
        button(view, R.id.account_submit, "Account_Delete_Account", v -> {
            if (filled(password)) {
                final AuthProvider auth = getAuthProvider();
                // The profile store name goes along with the password; every step reports failures
                // with the same delete-account form message.
                auth.reauthenticateAndRun(value(password), PROFILES, then(() -> auth.deleteUser(then(() -> {
                    auth.signOut();
                    listener.onReturnToStart();
                }, ERROR)), ERROR));
            }
        });
        return view;
    }
}
