package app.contents;

/**
 * A place in the app that a contents item opens, its target naming which one: a document (file
 * name), a feed (feed id) or the share page.
 */
public enum ItemLocation {
    NONE("none"),
    DOCUMENT("document"),
    FEED("feed"),
    SHARE("share");

    private final String name;

    ItemLocation(String name) {
        this.name = name;
    }

    /** The location with this lowercase name; null for null or an unknown name. */
    public static ItemLocation fromName(String name) {
        for (ItemLocation location : values()) {
            if (location.name.equals(name)) {
                return location;
            }
        }
        return null;
    }
}
