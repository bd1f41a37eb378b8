package app.html;

/**
 * Where written HTML goes: a plain HTML file, or a WebView inside the app.
 */
public enum OutputFormat {
    /**
     * A writer keeps the format it was built with.
     */
    HTML,
    APP
}
