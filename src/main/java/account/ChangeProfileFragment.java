package account;

/** The account screen "change profile" (a shell until the "Account screens" issue). */
public class ChangeProfileFragment extends AccountFragment {
    public static ChangeProfileFragment newInstance() {
        return new ChangeProfileFragment();
    }
}
