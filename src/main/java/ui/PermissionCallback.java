package ui;

/** Told whether the startup access check let the user in. */
public interface PermissionCallback {
    /**
     * False when the access check did not let the user in.
     */
    void onResult(boolean granted);
}
