package fragments;

import app.config.xml.AppConfigHandler;
import app.settings2.AppConfig;

import layout.LayoutItem;

import ui.SettingsCallback;

import util.ResourceStrings;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs of one setting item, which the activity gives by its index in the project's
 * setting items: the chosen value is stored and the callback told.
 */
public abstract class SettingsItemDialog extends DialogFragment {
    private SettingsCallback callback;

    /**
     * Only the index goes in the arguments, so a recreated dialog finds its item again as long as
     * the setting items keep their order.
     */
    static <T extends SettingsItemDialog> T withIndex(T dialog, int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /** The setting item at the index the activity gave the dialog. */
    protected LayoutItem getItem() {
        return SettingsFragment.getProject(requireContext()).getLayoutSettings().get(requireArguments().getInt("index"));
    }

    /** A dialog with the item's title. */
    protected AlertDialog.Builder newBuilder(LayoutItem item) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(ResourceStrings.INSTANCE.getString(item.getTitle()));
    }

    /**
     * Stores the value in the config settings, where the app reads it (a new interface language
     * also gives the app its texts in that language), and tells the callback; false when there is
     * none to tell.
     */
    protected boolean store(LayoutItem item, String value) {
        AppConfig config = SettingsFragment.getProject(requireContext()).getAppConfig();
        // The item and the stored setting change before the callback, so the callback sees the new
        // value.
        item.setValue(value);
        config.getSettings().putValue(item.getKey(), value);
        // The language is applied before the callback, so whatever the callback updates gets texts
        // in the new language.
        if ("interface-language".equals(item.getKey())) {
            AppConfigHandler.useInterfaceLanguage(config);
        }
        // Without a callback the value is still stored.
        if (callback == null) {
            return false;
        }
        callback.onSettingChanged(item);
        return true;
    }
}
