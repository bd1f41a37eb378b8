package app.contents;

import java.util.ArrayList;

/**
 * The screens of a contents document in order.
 */
public class ContentsScreens extends ArrayList<ContentsScreen> {
    /** Creates a screen with this id, appends it and returns it. */
    public ContentsScreen add(String id) {
        ContentsScreen screen = new ContentsScreen(id);
        add(screen);
        return screen;
    }
}
