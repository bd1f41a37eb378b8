package app.function;

/**
 * Common base interface of the lambda callbacks
 */
public interface Callback {
}
