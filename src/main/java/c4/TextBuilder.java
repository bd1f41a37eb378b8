package c4;

/**
 * Builds a text line by line, with indented lines for nested markup.
 */
public class TextBuilder {
    private static final String INDENT = "  ";

    private final StringBuilder text = new StringBuilder();

    public void clear() {
        text.setLength(0);
    }

    public void appendLine(String line) {
        text.append(line).append('\n');
    }

    /**
     * Each level adds two spaces, so level 2 gives four spaces; a level of 0 or below adds none.
     */
    public void appendIndentedLine(int level, String line) {
        for (int i = 0; i < level; i++) {
            text.append(INDENT);
        }
        appendLine(line);
    }

    public String getText() {
        return text.toString();
    }
}
