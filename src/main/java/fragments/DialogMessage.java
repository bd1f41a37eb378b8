package fragments;

import app.settings.DialogButton;
import app.util.StringUtils;

import java.util.EnumSet;

/** A message for a MessageDialog: title, text, buttons and who is told of a button press. */
public class DialogMessage {
    private final String title;
    private final String text;
    /**
     * By default the message has only OK.
     */
    private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
    /**
     * With no listener, a press only closes the dialog.
     */
    private MessageListener listener;

    public DialogMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only a non-empty title is set on the dialog.
     */
    public boolean hasTitle() {
        return StringUtils.isNotEmpty(title);
    }

    public String getText() {
        return text;
    }

    public EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /** Messages go to the log as well. */
    public boolean isLoggable() {
        return true;
    }
}
