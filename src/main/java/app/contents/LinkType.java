package app.contents;

/**
 * What a contents item links to: nothing, a reference in a book collection, or another place in
 * the app (see ItemLocation).
 */
public enum LinkType {
    NONE("none"),
    LINK_TO_REFERENCE("reference"),
    LINK_TO_OTHER("other");

    private final String name;

    LinkType(String name) {
        this.name = name;
    }

    /** The type with this lowercase name; null for null or an unknown name. */
    public static LinkType fromName(String name) {
        for (LinkType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
