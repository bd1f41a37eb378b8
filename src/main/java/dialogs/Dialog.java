/*
 * Holds a shown AlertDialog and its optional progress bar, so the code that showed it can report
 * progress and close it.
 */
package dialogs;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog shown from a DialogBuilder.
 */
public class Dialog {
	private final AlertDialog dialog;
	private final android.widget.ProgressBar progressBar;

	Dialog(AlertDialog dialog, android.widget.ProgressBar progressBar) {
		this.dialog = dialog;
		this.progressBar = progressBar;
	}

	public void setProgress(int percent) {
		// Without a progress mode there is no bar, and the update is dropped.
		if (progressBar != null)
			progressBar.setProgress(percent);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
