package app.styles;

/**
 * How a style is written as CSS: one declaration a line, or the whole rule on one line.
 */
public enum StyleLayout {
    /**
     * toCss tests only for MULTI_LINE; any other value is written on one line.
     */
    MULTI_LINE,
    SINGLE_LINE
}
