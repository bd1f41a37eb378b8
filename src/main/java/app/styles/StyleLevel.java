package app.styles;

/**
 * The levels at which a style applies.
 */
public enum StyleLevel {
    /**
     * The only level; a style holds it only once setLevels includes it.
     */
    APP_LEVEL
}
