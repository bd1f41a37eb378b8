package dialogs;

import app.settings.DialogButton;

/**
 * Told which button of a dialog was pressed.
 */
public interface DialogListener {
	/**
	 * dialog is the shown Dialog, so the listener can dismiss it or set its progress.
	 */
	void onButtonClick(Dialog dialog, DialogButton button);
}
