package app.drawer;

/** String resource ids used by the drawer screens (read from the aapt-made R). */
public final class Strings {
    /**
     * No instances; the class only holds the ids.
     */
    public static final int drawer_open = R.string.drawer_open;
    public static final int drawer_close = R.string.drawer_close;

    private Strings() {
    }
}
