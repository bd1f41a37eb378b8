package app.settings;

/**
 * A kind of analytics service; its short code starts the keys of its sources.
 */
public enum AnalyticsProvider {
    FCBH_DIGEST("fcbh-digest", "f");

    private final String key;
    private final String shortCode;

    AnalyticsProvider(String key, String shortCode) {
        this.key = key;
        this.shortCode = shortCode;
    }

    /** Null for null or unknown text. */
    public static AnalyticsProvider fromKey(String key) {
        for (AnalyticsProvider p : values()) {
            // Exact, case-sensitive match; a null key matches nothing because the constant's key
            // is the receiver.
            if (p.key.equals(key)) {
                return p;
            }
        }
        return null;
    }

    public String getShortCode() {
        return shortCode;
    }
}
