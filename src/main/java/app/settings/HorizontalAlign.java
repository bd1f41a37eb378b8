package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Different horizontal positions a text can be aligned to
 */
public enum HorizontalAlign {
	CENTER( "center" ),
	LEFT( "left" ),
	RIGHT( "right" );

	private static final Map BY_VALUE = new HashMap();

	static {

		// Indexes constants by their value string. Each value must be unique or a later constant
		// replaces the earlier one.
		final EnumSet<HorizontalAlign> $set = EnumSet.allOf( HorizontalAlign.class );
		for ( final HorizontalAlign a : $set ) {
			final String k = a.getValue();
			BY_VALUE.put( k, a );

		} // end for()

	} // end static

	private String value;

	HorizontalAlign( final String $value ) {
		value = $value;
	} // end constructor

	public String getValue() {
		return value;
	} // end method

} // end enum
