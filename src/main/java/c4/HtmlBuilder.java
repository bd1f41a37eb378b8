package c4;

import util.ResourceStrings;

/**
 * Builds an HTML page line by line; subclasses write the parts of their pages between reset() and
 * getHtml().
 */
public class HtmlBuilder {
    /**
     * One buffer serves every page, and only reset() empties it; without reset() a new page is
     * added after the old one.
     */
    private final StringBuilder html = new StringBuilder();

    /** The interface text for the key (a button label and the like). */
    public static String translate(String key) {
        // This is static, so every page uses the one shared ResourceStrings lookup.
        return ResourceStrings.INSTANCE.getString(key);
    }

    public void reset() {
        html.setLength(0);
    }

    public void addLine(String line) {
        // Every line ends with a newline, so a non-empty page always ends with one.
        html.append(line).append('\n');
    }

    public String getHtml() {
        return html.toString();
    }

    public void writeDocType() {
        addLine("<!DOCTYPE html>");
    }

    public void openHtml() {
        addLine("<html>");
    }

    public void closeHtml() {
        addLine("</html>");
    }

    public void openHead() {
        addLine("<head>");
        addLine("<meta charset=\"utf-8\" />");
        addLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />");
    }

    public void closeHead() {
        addLine("</head>");
    }

    public void openStyle() {
        addLine("<style type=\"text/css\">");
    }

    public void closeStyle() {
        addLine("</style>");
    }

    public void openBody(String cssClass) {
        // cssClass goes into the attribute as it is, so it must not contain a double quote.
        addLine("<body class=\"" + cssClass + "\">");
    }

    public void closeBody() {
        addLine("</body>");
    }

    public String divStart(String cssClass) {
        return "<div class=\"" + cssClass + "\">";
    }

    public String divEnd() {
        return "</div>";
    }

    public String div(String cssClass, String content) {
        return divStart(cssClass) + content + divEnd();
    }

    /** Image files are found relative to the page's base URL, the app's image folder. */
    public String imageSource(String filename) {
        return filename;
    }

    /** The configured text ready to be split into lines, or the default text when there is none. */
    public String prepareText(String text, String defaultText) {
        // Only null falls back to the default; an empty string is kept and gives an empty text.
        return text != null ? text : defaultText;
    }
}
