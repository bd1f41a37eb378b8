package app.settings;

/**
 * What a request passes on to each publication callback.
 */
public class RequestContext {
}
