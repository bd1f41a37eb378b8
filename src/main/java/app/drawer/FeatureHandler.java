/*
 * Holds a context and answers every query with a fixed default: never shown, not available, no
 * permission required, a null menu list, and a selection that does nothing.
 */
package app.drawer;

import android.content.Context;

import java.util.List;

public class FeatureHandler {
    private final Context context;

    public FeatureHandler(Context context) {
        this.context = context;
    }

    public boolean shouldShow(PermissionHelper permissions) {
        return false;
    }

    public List getMenuItems() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean requiresPermission() {
        return false;
    }

    public void onSelected(PermissionHelper permissions) {
    }
}
