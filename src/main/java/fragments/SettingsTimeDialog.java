package fragments;

import layout.LayoutItem;

import ui.SettingsCallback;

import util.ResourceStrings;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * A time setting: the item's value is a time of day, "HH:mm". The chosen time is stored and the
 * callback told.
 */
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutItem item = SettingsFragment.getItem(requireContext(), requireArguments());
        final TimePicker picker = new TimePicker(requireContext());
        picker.setIs24HourView(true);
        String value = item.getValue();
        if (value != null && value.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = value.split(":");
            picker.setCurrentHour(Integer.parseInt(parts[0]));
            picker.setCurrentMinute(Integer.parseInt(parts[1]));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(ResourceStrings.INSTANCE.getString(item.getTitle()))
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String time = String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
                    SettingsFragment.storeValue(requireContext(), item, time);
                    if (callback != null) {
                        callback.onSettingChanged(item);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
