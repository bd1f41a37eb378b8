package app.callback;

import app.function.Callback;

/**
 * Placeholder for lambdas
 */
public interface CallbackW extends Callback {
}
