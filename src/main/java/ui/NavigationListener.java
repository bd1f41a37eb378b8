package ui;

/** Told by a content screen that an item was chosen, a result came back or the screen is ready. */
public interface NavigationListener {
    void onItemSelected(int itemId);

    /**
     * The code is passed on as the screen sends it.
     */
    void onResultReceived(int code);

    void onReady();
}
