package ui;

import layout.LayoutItem;

/** Told when a settings dialog has changed the value of a settings item. */
public interface SettingsCallback {
    /**
     * Receives the item itself, which already holds the changed value.
     */
    void onSettingChanged(LayoutItem item);
}
