package app.styles;

/** How a style is written as CSS: the whole rule on one line, or one declaration a line. */
public enum StyleLayout {
    SINGLE_LINE,
    MULTI_LINE
}
