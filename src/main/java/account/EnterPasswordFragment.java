package account;

import android.os.Bundle;

/** The screen that asks for the password of an account (a shell until the "Account screens" issue). */
public class EnterPasswordFragment extends AccountFragment {
    public static EnterPasswordFragment newInstance(int mode, String email, String password) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("email", email);
        args.putString("password", password);
        fragment.setArguments(args);
        return fragment;
    }
}
