package app.callback;

import app.function.Callback;

/**
 * Placeholder for lambdas
 */
public interface CallbackG extends Callback {
}
