/*
 * Names what is done after a registration is skipped, each constant tied to a text value. The
 * static block indexes every constant by that value so fromValue can look it up.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RegisterSkipAction {

	EVERY_TIME( "every-time" ),
	NEVER_AGAIN( "never-again" ),
	AFTER_DAYS( "after-days" );
	private static final Map BY_VALUE = new HashMap();

	static {

		final EnumSet<RegisterSkipAction> $set = EnumSet.allOf( RegisterSkipAction.class );
		for ( final RegisterSkipAction a : $set ) {
			final String k = a.getValue();
			BY_VALUE.put( k, a );

		} // end for()

	} // end static

	private final String value;

	RegisterSkipAction( final String $value ) {
		value = $value;
	} // end constructor

	public static RegisterSkipAction fromValue( final String value ) {
		// Case-sensitive exact match; null or unknown text gives null rather than a default.
		return value != null ? (RegisterSkipAction) BY_VALUE.get( value ) : null;
	} // end method

	public String getValue() {
		return value;
	} // end method

} // end enum
