/*
 * Tests for the "ui." prefix, as in "ui.user-account.title"; a null key throws.
 */
package app.settings;

public abstract class UiKeys {

    public static boolean isUiKey(String key) {
        return key.startsWith("ui.");
    }
}
