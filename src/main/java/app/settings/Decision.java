package app.settings;

/**
 * What a publication callback decides.
 */
public enum Decision {
    /**
     * CONTINUE is the only decision a callback can return.
     */
    CONTINUE
}
