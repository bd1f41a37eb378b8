package app.contents;

import java.util.ArrayList;

/**
 * Contents items in order.
 */
public class ContentsItems extends ArrayList<ContentsItem> {
    /** Creates an item with this id, appends it and returns it. */
    public ContentsItem add(String id) {
        ContentsItem item = new ContentsItem(id);
        add(item);
        return item;
    }
}
