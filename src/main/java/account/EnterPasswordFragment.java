/*
 * Confirms a new account's password before creating it. The email and password from the sign-up
 * screen arrive as fragment arguments, and the user types the password again. Only an exact match,
 * after trimming, calls signUp; its success writes the profile record and then returns home.
 */
package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The screen that asks for the password of an account: in mode 1, the account being signed up,
 * whose password it asks again. When both match it creates the account and its profile record.
 */
public class EnterPasswordFragment extends AccountFragment {
    /**
     * Arguments go in a Bundle rather than fields so they survive the fragment being recreated.
     */
    public static EnterPasswordFragment newInstance(int mode, String email, String password) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("email", email);
        args.putString("password", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.account_password, "Account_Enter_Password");
        final String email = requireArguments().getString("email");
        final String password = requireArguments().getString("password");
        ((TextView) view.findViewById(R.id.account_user)).setText(email);
        final EditText confirmed = field(view, R.id.account_password, "Account_Password");
        button(view, R.id.account_submit, "Account_Sign_Up", v -> {
            if (!filled(confirmed)) {
                return;
            }
            // Compares with the password as passed in, which the sign-up screen had already
            // trimmed; for example "abc " typed here becomes "abc" and matches.
            if (!value(confirmed).equals(password)) {
                showError("Account_Message_Password_Mismatch");
                return;
            }
            // The sign-up error id is used for both the account creation and the profile write.
            getAuthProvider().signUp(email, password, then(
                    () -> saveProfile(() -> listener.onReturnToHome(), "Account_Message_Sign_Up_Error"),
                    "Account_Message_Sign_Up_Error"));
        });
        return view;
    }
}
