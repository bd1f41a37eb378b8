package account;

/** The account screen "delete account" (a shell until the "Account screens" issue). */
public class DeleteAccountFragment extends AccountFragment {
    public static DeleteAccountFragment newInstance() {
        return new DeleteAccountFragment();
    }
}
