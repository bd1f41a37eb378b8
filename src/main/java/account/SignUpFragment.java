package account;

/** The account screen "sign up" (a shell until the "Account screens" issue). */
public class SignUpFragment extends AccountFragment {
    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }
}
