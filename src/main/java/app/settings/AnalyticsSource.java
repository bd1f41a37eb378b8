/*
 * Holds one configured analytics source: a fixed key, a provider, name, description, parameters,
 * and an enabled flag that starts true and can only be cleared by disable.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * One configured analytics source, known by its generated key.
 */
public class AnalyticsSource {
    private final String key;
    private AnalyticsProvider provider;
    /**
     * Created once and returned directly by getParameters, so callers fill the parameters in
     * place.
     */
    private final Map<String, String> parameters = new HashMap<>();
    private String name;
    private String description;
    /**
     * AnalyticsConfig.buildMinSdkReason counts only sources still enabled.
     */
    private boolean enabled = true;

    public AnalyticsSource(String key) {
        this.key = key;
    }

    public AnalyticsProvider getProvider() {
        return provider;
    }

    public void setProvider(AnalyticsProvider provider) {
        this.provider = provider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }
}
