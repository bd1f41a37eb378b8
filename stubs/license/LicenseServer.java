/*
 * Stand-in for the licence server, which cannot be had here: it refuses every check. Like a network
 * call, the answer comes later, on the main thread.
 */
package license;

import android.os.Handler;
import android.os.Looper;

public class LicenseServer {
    /** Told the server's answer for one check. */
    public interface Callback {
        void onLicensed();

        void onRefused(String reason);
    }

    public void check(String packageName, String deviceId, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRefused("The licence server cannot be reached."));
    }
}
