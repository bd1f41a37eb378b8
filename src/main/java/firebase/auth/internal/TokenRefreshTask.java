/*
 * Runnable that forces a token refresh for the current user of the named app's FirebaseAuth
 * instance, and attaches a RefreshFailureListener so that network failures reach
 * TokenRefreshManager for rescheduling. The app and auth instance are looked up by name on each
 * run.
 */
package firebase.auth.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

final class TokenRefreshTask implements Runnable {

    private final String appName;
    final TokenRefreshManager manager;

    TokenRefreshTask(TokenRefreshManager manager, String appName) {
        this.manager = manager;
        // A null or empty name fails here rather than when the task runs.
        this.appName = Preconditions.checkNotEmpty(appName);
    }

    @Override
    public final void run() {
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(this.appName));
        // Does nothing when getCurrentUser() is null.
        if (auth.getCurrentUser() != null) {
            // Passing true forces a new token rather than a cached one.
            Task refreshTask = auth.getAccessToken(true);
            TokenRefreshManager.getLogger().v("Token refreshing started");
            refreshTask.addOnFailureListener(new RefreshFailureListener(this));
        }

    }
}
