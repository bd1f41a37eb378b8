package fragments;

import layout.LayoutItem;

import util.ResourceStrings;

import android.app.Dialog;
import android.os.Bundle;

import java.util.Arrays;

/**
 * The options of a list setting, the current one marked. The chosen value is stored and the
 * callback told; the activity then closes this dialog.
 */
public class SettingsListDialog extends SettingsItemDialog {
    public static SettingsListDialog newInstance(int index) {
        return withIndex(new SettingsListDialog(), index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutItem item = getItem();
        final String[] values = item.getOptionValues();
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++) {
            // Labels and values pair by index.
            labels[i] = ResourceStrings.INSTANCE.getString(item.getOptionLabels()[i]);
        }
        // -1 means no option is marked, when the value is none of the options.
        int checked = Arrays.asList(values).indexOf(item.getValue());
        return newBuilder(item)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    // Without a callback no activity closes the dialog, so it closes itself.
                    if (!store(item, values[which])) {
                        dismiss();
                    }
                })
                .create();
    }
}
