package account;

import androidx.fragment.app.Fragment;

/**
 * Base of the account screens (sign up, sign in, password, profile, delete). The screens are
 * finished by the "Account screens" issue; each tells the activity through the Listener.
 */
public class AccountFragment extends Fragment {
    /** What an account screen asks of its activity. */
    public interface Listener {
        void onCredentialsEntered(String email, String password);

        void onCancelRequested();

        void onCloseRequested();

        void onSignUpRequested();

        void onSignInRequested();

        void onEnterPasswordRequested(String email, String password);

        void onBackRequested();

        void onReturnToHome();

        void onDismissRequested();

        void onChangePasswordRequested();

        void onChangeProfileRequested();

        void onDeleteAccountRequested();

        void onReturnToStart();
    }
}
