package fragments;

import app.settings.DialogButton;

/** Told which button of a message dialog was pressed. */
public interface MessageListener {
    /**
     * This runs on the button press, and the dialog closes afterwards.
     */
    void onButtonClicked(MessageDialog dialog, DialogButton button);
}
