package app.config;

import app.layout.LayoutMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A layout for a linked text: the mode and the ids of the book collections it shows.
 */
public class Layout {
    private final LayoutMode mode;
    private final List<String> collections = new ArrayList<>();

    public Layout(LayoutMode mode) {
        this.mode = mode;
    }

    public List<String> getCollections() {
        return collections;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Layout)) {
            return false;
        }
        Layout layout = (Layout) object;
        // Equal when the mode and the collection ids match, in the same order. collections can be
        // changed and is part of the hash, so changing it while the layout is a map key or set
        // member breaks lookups.
        return mode == layout.mode && collections.equals(layout.collections);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, collections);
    }
}
