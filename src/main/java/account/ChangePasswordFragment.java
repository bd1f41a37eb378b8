package account;

/** The account screen "change password" (a shell until the "Account screens" issue). */
public class ChangePasswordFragment extends AccountFragment {
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }
}
