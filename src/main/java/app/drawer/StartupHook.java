/*
 * Offers an onAttach callback that takes a context and does nothing.
 */
package app.drawer;

import android.content.Context;

public class StartupHook {
    public void onAttach(Context context) {}
}
