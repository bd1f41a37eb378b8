package app.settings;

import java.util.Objects;

/**
 * One text in one language; the language is a code such as "en", or NamedValueList.defaultKey.
 */
public class LocalizedText {
    /**
     * The language is fixed; only the text changes, so an entry stays under its key.
     */
    private final String language;
    private String text;

    public LocalizedText(String language, String text) {
        this.language = language;
        this.text = text;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Same language and text, so lists of texts (such as an item's titles) compare by value. */
    @Override
    public boolean equals(Object object) {
        return (object instanceof LocalizedText) && Objects.equals(language, ((LocalizedText) object).language)
                && Objects.equals(text, ((LocalizedText) object).text);
    }

    /**
     * Hashes the same two fields as equals, so equal texts hash alike; changing the text changes
     * the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(language, text);
    }
}
