package app.settings;

import java.util.ArrayList;

/**
 * Texts of one item keyed by language, in the order they were added.
 */
public class NamedValueList extends ArrayList<LocalizedText> {
    /** The key of the text used when no text is given for a language. */
    public static final String defaultKey = "default";
    /**
     * Same value as defaultKey, so either name reaches the default text.
     */
    public static final String DEFAULT_LANGUAGE = defaultKey;

    /** Sets the text of the key, adding an entry when the key has none. */
    public LocalizedText setItem(String key, String value) {
        // Updates the first entry whose language matches, ignoring case.
        LocalizedText item = find(key);
        if (item == null) {
            return addItem(key, value);
        }
        item.setText(value);
        return item;
    }

    /** Appends an entry, even when the key already has one. */
    public LocalizedText addItem(String key, String value) {
        // Duplicates are possible here; find and getValue then only see the first entry of the
        // key.
        LocalizedText item = new LocalizedText(key, value);
        add(item);
        return item;
    }

    public LocalizedText add(String key, String value) {
        return addItem(key, value);
    }

    /** The first text, or null when there is none. */
    public String getFirstValue() {
        // Takes entry 0 even when its text is null or empty.
        return isEmpty() ? null : get(0).getText();
    }

    /** The first text that is not empty, or "" when there is none. */
    public String getFirstNonEmptyValue() {
        for (LocalizedText item : this) {
            // Skips null and empty texts; "" stands for none, so callers need no null check.
            if (item.getText() != null && !item.getText().isEmpty()) {
                return item.getText();
            }
        }
        return "";
    }

    public boolean hasNonEmptyValue() {
        return !getFirstNonEmptyValue().isEmpty();
    }

    /** The text of the key (language), else the default text; null when neither is there. */
    public String getValue(String key) {
        LocalizedText item = find(key);
        if (item == null) {
            // Falls back to the default text, which is found case-insensitively like any key.
            item = find(defaultKey);
        }
        return item != null ? item.getText() : null;
    }

    public boolean containsKey(String key) {
        return find(key) != null;
    }

    private LocalizedText find(String key) {
        for (LocalizedText item : this) {
            // Entries with a null language never match, and a null key matches nothing, since
            // equalsIgnoreCase(null) is false.
            if (item.getLanguage() != null && item.getLanguage().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }
}
