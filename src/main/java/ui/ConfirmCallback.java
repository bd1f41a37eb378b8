package ui;

/** Told when the user confirms a message. */
public interface ConfirmCallback {
    /**
     * Takes no arguments, so the confirmation itself carries no value.
     */
    void onConfirm();
}
