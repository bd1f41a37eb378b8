/*
 * Opens a 24-hour TimePicker preset from the item's "H:mm" or "HH:mm" value when it has that
 * shape, and otherwise left at the picker's own starting time. OK formats the picked time as
 * "HH:mm" and stores it through the base class, and Cancel changes nothing.
 */
package fragments;

import layout.LayoutItem;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A time setting: the item's value is a time of day, "HH:mm". The chosen time is stored and the
 * callback told.
 */
public class SettingsTimeDialog extends SettingsItemDialog {
    public static SettingsTimeDialog newInstance(int index) {
        return withIndex(new SettingsTimeDialog(), index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutItem item = getItem();
        final TimePicker picker = new TimePicker(requireContext());
        picker.setIs24HourView(true);
        String value = item.getValue();
        // A null or differently shaped value, such as "7:5", skips the preset instead of failing
        // in parseInt.
        if (value != null && value.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = value.split(":");
            picker.setCurrentHour(Integer.parseInt(parts[0]));
            picker.setCurrentMinute(Integer.parseInt(parts[1]));
        }
        return newBuilder(item)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Zero-padded with Locale.US so the digits stay ASCII on any device locale;
                    // 7:05 becomes "07:05".
                    String time = String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
                    store(item, time);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
