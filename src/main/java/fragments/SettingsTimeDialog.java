package fragments;

import ui.SettingsCallback;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The time of a time setting, by its index in the settings items (a shell until the "Settings screens" issue). */
public class SettingsTimeDialog extends DialogFragment {
    private SettingsCallback callback;

    public static SettingsTimeDialog newInstance(int index) {
        SettingsTimeDialog dialog = new SettingsTimeDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }
}
