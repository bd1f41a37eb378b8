/*
 * Continues a password change once reauthentication succeeds: it asks Firebase to set the new
 * password on the user captured when the change began. The completion returns through
 * ReauthUpdatePasswordListener, which reads these package-private fields.
 */
package auth.firebase;

import model.AuthCallback;

import com.google.firebase.auth.FirebaseUser;

class ReauthUpdatePasswordCallback implements AuthCallback {

    final AuthCallback callback;
    final FirebaseUser user;
    final AuthManager authManager;
    final String newPassword;

    ReauthUpdatePasswordCallback(
            AuthManager authManager,
            FirebaseUser user,
            String newPassword,
            AuthCallback callback) {
        this.authManager = authManager;
        this.user = user;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String message) {
        // A failed reauthentication ends the change here, with the password unchanged.
        callback.onError(code, message);
    }

    @Override
    public void onSuccess() {
        user.updatePassword(newPassword)
                .addOnCompleteListener(new ReauthUpdatePasswordListener(this));
    }
}
