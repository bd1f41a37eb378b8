package account;

/** The account screen "sign in" (a shell until the "Account screens" issue). */
public class SignInFragment extends AccountFragment {
    public static SignInFragment newInstance() {
        return new SignInFragment();
    }
}
