package app.callback;

import app.function.Callback;

/**
 * Interface for lambdas,
 * implementing some kind of "provider"-pattern with three arguments
 * where return type of invoke() is any Object
 */
public interface ThreeArgumentCallback extends Callback {
	/**
	 * Three untyped arguments and an untyped result; callers cast as needed.
	 */
	public Object invoke( Object arg1, Object arg2, Object arg3 );
}
