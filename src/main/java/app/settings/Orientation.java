package app.settings;

/**
 * The screen orientation a border image is meant for.
 */
public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape");

    private final String value;

    Orientation(String value) {
        this.value = value;
    }

    /** Null for null or unknown text. */
    public static Orientation fromValue(String value) {
        for (Orientation o : values()) {
            // Exact lower-case match: "Portrait" or null gives null.
            if (o.value.equals(value)) {
                return o;
            }
        }
        return null;
    }
}
