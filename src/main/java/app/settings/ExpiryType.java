package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The kinds of expiry an expiry rule can check
 */
public enum ExpiryType {
	NONE( "none" ),
	TIME_LIMIT_DAYS( "days" ),
	EXPIRY_DATE( "date" );

	private static final Map BY_VALUE = new HashMap();

	static {

		// Indexes constants by value string for fromValue; values must stay unique.
		final EnumSet<ExpiryType> $set = EnumSet.allOf( ExpiryType.class );
		for ( final ExpiryType a : $set ) {
			final String k = a.getValue();
			BY_VALUE.put( k, a );

		} // end for()

	} // end static

	private String value;

	ExpiryType( final String $value ) {
		value = $value;
	} // end constructor

	/**
	 * The lookup is case-sensitive. Null or unknown input returns null, not NONE, so callers must
	 * handle null.
	 */
	public static ExpiryType fromValue( final String value ) {
		return value != null ? (ExpiryType) BY_VALUE.get( value ) : null;
	} // end method

	public String getValue() {
		return value;
	} // end method

} // end enum
