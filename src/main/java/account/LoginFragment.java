/*
 * The account hub builds every button at once and then shows only the group that fits the current
 * sign-in state. Signed out, sign in and sign up are visible; signed in, the user line and the
 * change, delete and sign-out buttons are. Most buttons just ask the activity to open the next
 * screen.
 */
package account;

import app.drawer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import model.UserInfo;

/**
 * The account screen the drawer opens. Signed out, it leads to sign in and sign up; signed in, it
 * shows the user and leads to the password, profile and delete screens, or signs out.
 */
public class LoginFragment extends AccountFragment {
    /**
     * Views shown only while signed out; SIGNED_IN lists those shown only while signed in, so each
     * id belongs to one group.
     */
    private static final int[] SIGNED_OUT = {R.id.login_sign_in, R.id.login_sign_up};
    private static final int[] SIGNED_IN = {R.id.account_user, R.id.login_change_password,
            R.id.login_change_profile, R.id.login_delete_account, R.id.login_sign_out};

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflate(inflater, container, R.layout.account_login, "Account_Title");
        button(view, R.id.login_sign_in, "Account_Sign_In", v -> listener.onSignInRequested());
        button(view, R.id.login_sign_up, "Account_Sign_Up", v -> listener.onSignUpRequested());
        button(view, R.id.login_change_password, "Account_Change_Password", v -> listener.onChangePasswordRequested());
        button(view, R.id.login_change_profile, "Account_Change_Profile", v -> listener.onChangeProfileRequested());
        button(view, R.id.login_delete_account, "Account_Delete_Account", v -> listener.onDeleteAccountRequested());
        button(view, R.id.login_sign_out, "Account_Sign_Out", v -> {
            // Signing out stays on this screen, so the groups are switched again at once.
            getAuthProvider().signOut();
            showUser(view);
        });
        showUser(view);
        return view;
    }

    private void showUser(View view) {
        UserInfo user = getAuthProvider().getUserInfo();
        for (int id : SIGNED_OUT) {
            view.findViewById(id).setVisibility(user == null ? View.VISIBLE : View.GONE);
        }
        for (int id : SIGNED_IN) {
            view.findViewById(id).setVisibility(user != null ? View.VISIBLE : View.GONE);
        }
        if (user != null) {
            // With a name the line has two rows, e.g. "Ann" above her email; an empty or missing
            // name shows the email alone.
            String name = user.getName();
            ((TextView) view.findViewById(R.id.account_user)).setText(
                    name != null && !name.isEmpty() ? name + "\n" + user.getEmail() : user.getEmail());
        }
    }
}
