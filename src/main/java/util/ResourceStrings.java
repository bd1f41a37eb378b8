package util;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's interface texts by key, in the interface language; filled from the project's
 * translation table when the project loads.
 */
public final class ResourceStrings {
    public static final ResourceStrings INSTANCE = new ResourceStrings();

    private final Map<String, String> strings = new HashMap<>();

    private ResourceStrings() {
    }

    public void setStrings(Map<String, String> texts) {
        // Replaces the whole table, so texts from an earlier project do not linger.
        strings.clear();
        strings.putAll(texts);
    }

    /** The text for the key, or the key itself when there is none. */
    public String getString(String key) {
        String text = strings.get(key);
        return text != null ? text : key;
    }

    public String getFormattedString(String key, Object... args) {
        // A key without text becomes the format itself; formatting follows the default locale.
        return String.format(getString(key), args);
    }
}
