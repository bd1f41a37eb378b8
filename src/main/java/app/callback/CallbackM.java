package app.callback;

import app.function.Callback;

/**
 * Placeholder for lambdas
 */
public interface CallbackM extends Callback {
}
