package app.settings;

/**
 * How a media source is reached: downloaded or streamed.
 */
public enum PlaybackMode {
    DOWNLOAD("download"),
    STREAM("stream");

    private final String value;

    PlaybackMode(String value) {
        this.value = value;
    }

    /** Null for null or unknown text. */
    public static PlaybackMode fromValue(String value) {
        for (PlaybackMode m : values()) {
            if (m.value.equals(value)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the same text fromValue accepts, so a mode round-trips through its text.
     */
    public String getValue() {
        return value;
    }
}
