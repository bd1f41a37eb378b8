package app.settings;

/**
 * Vertical alignment of text; NONE means the explicit position is used.
 */
public enum Alignment {
    /**
     * Only CENTER and BOTTOM move text; NONE keeps the explicit position.
     */
    NONE,
    CENTER,
    BOTTOM
}
