package app.settings;

/**
 * One text in one language; the language is a code such as "en", or NamedValueList.defaultKey.
 */
public class LocalizedText {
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
}
