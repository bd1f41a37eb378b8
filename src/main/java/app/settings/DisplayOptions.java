package app.settings;

/**
 * Display options of a publishing configuration.
 */
public class DisplayOptions {
}
