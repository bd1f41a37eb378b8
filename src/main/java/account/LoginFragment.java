package account;

/** The account screen "login" (a shell until the "Account screens" issue). */
public class LoginFragment extends AccountFragment {
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }
}
