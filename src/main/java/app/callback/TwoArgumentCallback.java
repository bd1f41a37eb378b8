package app.callback;

import app.function.Callback;

/**
 * Interface for lambdas,
 * implementing some kind of "provider"-pattern with two arguments
 * where return type of invoke() is any Object
 */
public interface TwoArgumentCallback extends Callback {
	/**
	 * Two untyped arguments, told apart only by their order; the result is untyped.
	 */
	public Object invoke( Object arg1, Object arg2 );
}
