package app.drawer;

/** Drawable resource ids of the drawer and toolbar icons (read from the aapt-made R). */
public final class Drawables {
    public static final int ic_home_up = R.drawable.ic_home_up;
    public static final int ic_drawer_rtl = R.drawable.ic_drawer_rtl;
    public static final int ic_drawer_ltr = R.drawable.ic_drawer_ltr;

    private Drawables() {
    }
}
