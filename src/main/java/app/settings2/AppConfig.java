package app.settings2;

import app.styles.StyleSet;

/**
 * The application configuration.
 */
public class AppConfig {
    private final StyleSet styles = new StyleSet();

    public StyleSet getStyles() {
        return styles;
    }
}
