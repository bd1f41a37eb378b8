package fragments;

import layout.LayoutItem;

import ui.SettingsCallback;

import util.ResourceStrings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

/**
 * The options of a list setting, the current one marked. The chosen value is stored and the
 * callback told; the activity then closes this dialog.
 */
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutItem item = SettingsFragment.getItem(requireContext(), requireArguments());
        final String[] values = item.getOptionValues();
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ResourceStrings.INSTANCE.getString(item.getOptionLabels()[i]);
        }
        int checked = Arrays.asList(values).indexOf(item.getValue());
        return new AlertDialog.Builder(requireContext())
                .setTitle(ResourceStrings.INSTANCE.getString(item.getTitle()))
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    SettingsFragment.storeValue(requireContext(), item, values[which]);
                    if (callback != null) {
                        callback.onSettingChanged(item);
                    } else {
                        dismiss();
                    }
                })
                .create();
    }
}
