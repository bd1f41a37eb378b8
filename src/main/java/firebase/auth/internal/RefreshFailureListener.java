/*
 * Reacts to a failed forced token refresh started by TokenRefreshTask: a FirebaseNetworkException
 * is logged and makes the task's manager schedule another refresh, while any other exception is
 * ignored.
 */
package firebase.auth.internal;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseNetworkException;

final class RefreshFailureListener implements OnFailureListener {
    final TokenRefreshTask task;

    RefreshFailureListener(TokenRefreshTask task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Exception exception) {
        if ((exception instanceof FirebaseNetworkException)) {
            TokenRefreshManager.getLogger().v("Failure to refresh token; scheduling refresh after failure");
            this.task.manager.scheduleRefreshAfterFailure();
        }

    }
}
