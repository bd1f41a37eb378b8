package app.html;

import app.fonts.FontEntry;
import app.fonts.FontRegistry;

/**
 * Builds an HTML page line by line; subclasses write the parts and getHtml returns the page.
 */
public abstract class HtmlWriterBase {
    protected OutputFormat outputFormat;
    /** The format named in @font-face rules. */
    protected String fontFormat = "truetype";
    /** What a "~" in a text becomes: a non-breaking space. */
    protected String tildeReplacement = "&#160;";
    /**
     * Holds the page; resetOutput clears it so the writer can build a new one.
     */
    private final StringBuilder html = new StringBuilder();
    /**
     * Never cleared by this class; resetOutput leaves it as it is.
     */
    private final StringBuilder cssOptions = new StringBuilder();

    protected HtmlWriterBase(OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public OutputFormat getOutputFormat() {
        return outputFormat;
    }

    /** The buffer that StyleDefinition.toCss builds each rule in. */
    protected StringBuilder getCssOptions() {
        return cssOptions;
    }

    protected void resetOutput() {
        html.setLength(0);
    }

    protected void writeLine(String line) {
        // Every line ends in '\n', the last one too.
        html.append(line).append('\n');
    }

    protected void writeDocType() {
        writeLine("<!DOCTYPE html>");
    }

    protected void writeHtmlStart() {
        writeLine("<html>");
    }

    protected void writeHeadStart() {
        writeLine("<head>");
        // The charset comes first in the head so the browser reads UTF-8 before any other text.
        writeLine("<meta charset=\"utf-8\"/>");
        writeLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>");
    }

    protected void writeHeadEnd() {
        writeLine("</head>");
    }

    protected void writeBodyStart(String cssClass) {
        writeLine("<body class=\"" + cssClass + "\">");
    }

    protected void writeBodyEnd() {
        writeLine("</body>");
    }

    protected void writeHtmlEnd() {
        writeLine("</html>");
    }

    protected String divEnd() {
        return "</div>";
    }

    public String getHtml() {
        return html.toString();
    }

    /** One @font-face rule for each font that has a file in the folder. */
    protected void writeFontFaces(FontRegistry fonts, String folder, String format) {
        for (FontEntry font : fonts) {
            // A font with no file, such as the "system" default, gets no rule.
            if (font.getFileName() != null) {
                // The folder must end in "/", e.g. "fonts/" + "Andika.ttf"; the format named is
                // the argument, not fontFormat.
                writeLine("@font-face { font-family: '" + font.getFamily() + "'; src: url('"
                        + formatUrl(folder + font.getFileName()) + "') format('" + format + "'); }");
            }
        }
    }

    protected String getFontFolder() {
        return "fonts/";
    }

    /**
     * Relative to the page, e.g. "images/cover.jpg".
     */
    protected String getImageFolderPath(String filename) {
        return "images/" + filename;
    }

    /** A path as it goes into a src attribute: spaces are escaped. */
    protected String formatUrl(String path) {
        // Only spaces are escaped, e.g. "my font.ttf" becomes "my%20font.ttf"; other characters
        // pass as they are.
        return path.replace(" ", "%20");
    }
}
