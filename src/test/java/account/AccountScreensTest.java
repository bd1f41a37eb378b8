/*
 * Drives the account screens of the real activity under Robolectric. Each test starts signed out
 * on the login screen, reached through the drawer's account entry. It then types into the form
 * fields and clicks buttons, and checks three things: which fragment fills the content frame, the
 * error text, and the auth provider's state. The click helper idles the main looper after every
 * click, so that work posted to the main thread has run before the checks.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.drawer.BaseApplication;
import app.drawer.MainActivity;
import app.drawer.R;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import provider.AuthProvider;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private MainActivity activity;
    private AuthProvider auth;

    /**
     * Signing out first means each test starts from the signed-out login screen, whatever state
     * the provider holds.
     */
    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        auth = ((BaseApplication) activity.getApplication()).getAuthManager();
        auth.signOut();
        showLogin();
    }

    /** The drawer's account entry. */
    private void showLogin() {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(3, 0);
        // Idling the looper runs any work the menu action posted before the screen type is
        // asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(screen() instanceof LoginFragment);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void type(int id, String text) {
        ((TextView) screen().requireView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen().requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String error() {
        return ((TextView) screen().requireView().findViewById(R.id.account_error)).getText().toString();
    }

    /**
     * Sign-up takes the password twice in the same field: the first submit sends email and
     * password, then the field is retyped with the confirmation and submitted again.
     */
    private void signUp(String email, String password, String confirmed) {
        click(R.id.login_sign_up);
        type(R.id.account_email, email);
        type(R.id.account_password, password);
        click(R.id.account_submit);
        type(R.id.account_password, confirmed);
        click(R.id.account_submit);
    }

    private void signIn(String email, String password) {
        click(R.id.login_sign_in);
        type(R.id.account_email, email);
        type(R.id.account_password, password);
        click(R.id.account_submit);
    }

    @Test
    public void signUpThenSignIn() {
        // A successful sign-up returns to the login screen with the new user signed in.
        signUp("ivy@example.com", "secret1", "secret1");
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("ivy@example.com", auth.getUserInfo().getEmail());
        click(R.id.login_sign_out);
        assertFalse(auth.isSignedIn());
        signIn("ivy@example.com", "secret1");
        // A successful sign-in leaves the account form.
        assertFalse(screen() instanceof AccountFragment);
        assertEquals("ivy@example.com", auth.getUserInfo().getEmail());
    }

    @Test
    public void errorsAreShownInTheForm() {
        // A mismatched confirmation shows an error. After a good sign-up and sign-out, the same
        // email is refused as already used. An empty password gives the fill-in error and a wrong
        // one the password error, and neither signs in.
        signUp("fay@example.com", "secret1", "secret2");
        assertEquals("The passwords do not match.", error());
        // Leaves the form showing its error, so that the next signUp can click the login screen's
        // sign-up button again.
        activity.onReturnToHome();
        signUp("fay@example.com", "secret1", "secret1");
        click(R.id.login_sign_out);
        signUp("fay@example.com", "secret1", "secret1");
        assertEquals("This email address is already used by another account.", error());
        activity.onReturnToHome();
        signIn("fay@example.com", "");
        assertEquals("Please fill in every field.", error());
        // After an error the form stays open, so the password can be retyped and submitted without
        // reopening it.
        type(R.id.account_password, "wrong-password");
        click(R.id.account_submit);
        assertEquals("The password is wrong.", error());
        assertFalse(auth.isSignedIn());
    }

    @Test
    public void changeProfileAndPasswordThenSignInWithTheNewOnes() {
        signUp("gus@example.com", "secret1", "secret1");
        // The profile change needs the current password: a wrong one keeps the form open with an
        // error, and the right one saves the new name and email.
        click(R.id.login_change_profile);
        type(R.id.account_name, "Gus");
        type(R.id.account_email, "gus@new.example");
        type(R.id.account_password, "wrong-password");
        click(R.id.account_submit);
        assertEquals("Sorry, we were unable to change your profile.", error());
        type(R.id.account_password, "secret1");
        click(R.id.account_submit);
        showLogin();
        click(R.id.login_change_password);
        type(R.id.account_password, "secret1");
        type(R.id.account_new_password, "secret2");
        click(R.id.account_submit);
        assertFalse(screen() instanceof AccountFragment);

        // Signs out through the provider rather than the button, then signs in, to show that the
        // new email and the new password are the ones accepted.
        auth.signOut();
        showLogin();
        signIn("gus@new.example", "secret2");
        assertEquals("Gus", auth.getUserInfo().getName());
    }

    @Test
    public void deleteAccountLeavesNoUser() {
        signUp("hal@example.com", "secret1", "secret1");
        // Deleting also asks for the password; afterwards no user is left, and sign-in no longer
        // knows the email.
        click(R.id.login_delete_account);
        type(R.id.account_password, "secret1");
        click(R.id.account_submit);
        assertFalse(screen() instanceof AccountFragment);
        assertNull(auth.getUserInfo());
        showLogin();
        signIn("hal@example.com", "secret1");
        assertEquals("There is no account with this email address.", error());
    }
}
