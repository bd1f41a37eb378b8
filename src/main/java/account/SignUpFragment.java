package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The account screen "sign up": the email and password of the new account, which the next
 * screen (EnterPasswordFragment) asks to confirm before it creates the account.
 */
public class SignUpFragment extends AccountFragment {
    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_credentials, "Account_Sign_Up");
        final EditText email = field(view, R.id.account_email, "Account_Email");
        final EditText password = field(view, R.id.account_password, "Account_Password");
        button(view, R.id.account_submit, "Account_Sign_Up", v -> {
            // No account is made here; the trimmed email and password go to the listener for the
            // confirmation step.
            if (filled(email, password)) {
                listener.onEnterPasswordRequested(value(email), value(password));
            }
        });
        return view;
    }
}
