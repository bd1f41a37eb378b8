package app.drawer;

/** Told when the app's expiry date or period has passed, before the expiry message is shown. */
public interface ExpiryListener {
    void onExpired();
}
