package firebase.auth.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.logging.Logger;
import com.google.firebase.FirebaseApp;

/**
 * Owns the token refresh of one app's signed-in user. After a refresh fails for want of a
 * network, the refresh runs again later, each time waiting twice as long (30 s up to 16 min).
 */
public final class TokenRefreshManager {
    private static final Logger LOGGER = new Logger("TokenRefreshManager");
    private static final long FIRST_RETRY_MILLIS = 30_000L;
    private static final long MAX_RETRY_MILLIS = 960_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TokenRefreshTask task;
    private long retryMillis;

    public TokenRefreshManager(FirebaseApp app) {
        this.task = new TokenRefreshTask(this, app.getName());
    }

    static Logger getLogger() {
        return LOGGER;
    }

    void scheduleRefreshAfterFailure() {
        // The wait doubles from 30 s: 30, 60, 120, 240, 480, then 960 s (16 min), and stays at 960
        // s after that.
        retryMillis = retryMillis == 0 ? FIRST_RETRY_MILLIS : Math.min(retryMillis * 2, MAX_RETRY_MILLIS);
        // A pending run is removed first, so at most one refresh is queued.
        handler.removeCallbacks(task);
        handler.postDelayed(task, retryMillis);
    }
}
