package fragments;

import ui.SettingsCallback;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The keyboard size setting, by its index in the settings items (a shell until the "Settings screens" issue). */
public class ResizeKeyboardDialog extends DialogFragment {
    private SettingsCallback callback;

    public static ResizeKeyboardDialog newInstance(int index) {
        ResizeKeyboardDialog dialog = new ResizeKeyboardDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }
}
