package app.callback;

import app.function.Callback;

/**
 * Interface for lambdas,
 * implementing some kind of "provider"-pattern with no arguments
 * where return type of invoke() is any Object
 */
public interface NoArgumentCallback extends Callback {
	/**
	 * Takes no arguments; callers must cast the returned Object themselves.
	 */
	public Object invoke();
}
