package app.drawer;

import android.app.Activity;

/** The activity on whose behalf the device store checks and requests its permission. */
public class AccessHelper {
    private final Activity activity;

    public AccessHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
