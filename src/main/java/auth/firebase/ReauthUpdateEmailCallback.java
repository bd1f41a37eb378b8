/*
 * Continues an email change once reauthentication succeeds: it asks Firebase to set the new email
 * on the user captured when the change began. The completion comes back through
 * ReauthUpdateEmailListener, which reads these package-private fields.
 */
package auth.firebase;

import model.AuthCallback;

import com.google.firebase.auth.FirebaseUser;

class ReauthUpdateEmailCallback implements AuthCallback {

    final AuthCallback callback;
    final FirebaseUser user;
    final AuthManager authManager;
    final String newEmail;

    ReauthUpdateEmailCallback(
            AuthManager authManager,
            FirebaseUser user,
            String newEmail,
            AuthCallback callback) {
        this.authManager = authManager;
        this.user = user;
        this.newEmail = newEmail;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String message) {
        // A failed reauthentication ends the change here, with the email untouched.
        callback.onError(code, message);
    }

    @Override
    public void onSuccess() {
        user.updateEmail(newEmail)
                .addOnCompleteListener(new ReauthUpdateEmailListener(this));
    }
}
