/*
 * A dialog with two seek bars, one per orientation, each holding the percent minus 50. The first
 * two "N%" numbers found in the item's value preset portrait and then landscape, with 100 for any
 * that are missing. OK writes both back in the same text form through store, and Cancel keeps the
 * value. Example: "120% Portrait, 80% Landscape" sets progress 70 and 30.
 */
package fragments;

import app.drawer.R;

import layout.LayoutItem;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The keyboard size setting: a height in percent for portrait and one for landscape, from 50% to
 * 150%. The value reads "100% Portrait, 100% Landscape", as the project's starting value does.
 */
public class ResizeKeyboardDialog extends SettingsItemDialog {
    /**
     * Offset between seek bar progress and percent: progress 0 means 50%, and progress 50 means
     * 100%.
     */
    private static final int MIN_PERCENT = 50;

    public static ResizeKeyboardDialog newInstance(int index) {
        return withIndex(new ResizeKeyboardDialog(), index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutItem item = getItem();
        View view = getLayoutInflater().inflate(R.layout.resize_keyboard, null);
        // The matcher is shared and each find() moves on to the next match, so the portrait call
        // must come before the landscape one.
        Matcher percents = Pattern.compile("(\\d+)%").matcher(item.getValue());
        final SeekBar portrait = bind(view, R.id.resize_portrait, R.id.resize_portrait_label, "Portrait",
                percents.find() ? Integer.parseInt(percents.group(1)) : 100);
        final SeekBar landscape = bind(view, R.id.resize_landscape, R.id.resize_landscape_label, "Landscape",
                percents.find() ? Integer.parseInt(percents.group(1)) : 100);
        return newBuilder(item)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Progress 70 and 30 give "120% Portrait, 80% Landscape", the form the matcher
                    // reads back next time.
                    String value = (portrait.getProgress() + MIN_PERCENT) + "% Portrait, "
                            + (landscape.getProgress() + MIN_PERCENT) + "% Landscape";
                    store(item, value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** The seek bar set to the percent, its label showing the orientation and the percent. */
    private static SeekBar bind(View view, int barId, int labelId, final String orientation, int percent) {
        final TextView label = view.findViewById(labelId);
        SeekBar bar = view.findViewById(barId);
        // ProgressBar clamps to its range, so a stored percent below 50 gives progress 0, while
        // the label still shows the stored percent until the bar moves.
        bar.setProgress(percent - MIN_PERCENT);
        label.setText(orientation + ": " + percent + "%");
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, so the label follows the bar however it
                // moves.
                label.setText(orientation + ": " + (progress + MIN_PERCENT) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }
}
