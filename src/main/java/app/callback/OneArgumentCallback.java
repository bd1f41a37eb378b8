package app.callback;

import app.function.Callback;

/**
 * Interface for lambdas,
 * implementing some kind of "provider"-pattern with one argument
 * where return type of invoke() is any Object
 */
public interface OneArgumentCallback extends Callback {
	/**
	 * One untyped argument; callers cast both the argument and the result.
	 */
	public Object invoke( Object args );
}
