package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/** The account screen "sign in": email and password; signed in, it returns home. */
public class SignInFragment extends AccountFragment {
    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_credentials, "Account_Sign_In");
        final EditText email = field(view, R.id.account_email, "Account_Email");
        final EditText password = field(view, R.id.account_password, "Account_Password");
        button(view, R.id.account_submit, "Account_Sign_In", v -> {
            // Nothing is sent until both fields are filled; values are trimmed, so spaces around
            // the password are dropped.
            if (filled(email, password)) {
                getAuthProvider().signIn(value(email), value(password),
                        then(() -> listener.onReturnToHome(), "Account_Message_Sign_In_Error"));
            }
        });
        return view;
    }
}
