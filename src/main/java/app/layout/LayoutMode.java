package app.layout;

/**
 * How the text that a contents item links to is laid out: one collection, two side by side, or
 * verse by verse across collections.
 */
public enum LayoutMode {
    SINGLE_PANE("single-pane"),
    TWO_PANE("two-pane"),
    VERSE_BY_VERSE("verse-by-verse");

    private final String name;

    LayoutMode(String name) {
        this.name = name;
    }

    /** The mode with this lowercase name; null for null or an unknown name. */
    public static LayoutMode fromName(String name) {
        for (LayoutMode mode : values()) {
            // Case-sensitive on the field, not Enum.name(): "two-pane" finds TWO_PANE, "Two-Pane"
            // finds nothing.
            if (mode.name.equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
