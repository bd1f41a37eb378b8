package ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small dialog with a spinning progress bar, shown while the app is busy. */
public class ProgressDialogs extends Dialog {
    public ProgressDialogs(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Back and outside taps cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    public static ProgressDialogs show(Context context) {
        ProgressDialogs dialog = new ProgressDialogs(context);
        dialog.show();
        return dialog;
    }
}
