package app.settings;

/**
 * The unit of a size: percent of a reference size, or pixels.
 */
public enum SizeUnit {
    /**
     * PERCENT is relative to a reference size; PIXELS is absolute.
     */
    PERCENT,
    PIXELS
}
