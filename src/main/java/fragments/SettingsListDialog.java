package fragments;

import ui.SettingsCallback;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The choices of a list setting, by its index in the settings items (a shell until the "Settings screens" issue). */
public class SettingsListDialog extends DialogFragment {
    private SettingsCallback callback;

    public static SettingsListDialog newInstance(int index) {
        SettingsListDialog dialog = new SettingsListDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }
}
