package app.settings;

/**
 * One configured analytics source, known by its generated key.
 */
public class AnalyticsSource {
    private final String key;
    private AnalyticsProvider provider;

    public AnalyticsSource(String key) {
        this.key = key;
    }

    public AnalyticsProvider getProvider() {
        return provider;
    }

    public void setProvider(AnalyticsProvider provider) {
        this.provider = provider;
    }
}
