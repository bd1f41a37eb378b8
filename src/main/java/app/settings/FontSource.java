package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The source a font is located and selected from
 *
 */
public enum FontSource {
	ASSETS( "assets" ),
	STORAGE( "storage" );
	
	private static final Map BY_VALUE = new HashMap();
	
	static {
		
		// Indexes constants by their value string; values must stay unique or a later constant
		// replaces an earlier one.
		final EnumSet<FontSource> $set = EnumSet.allOf( FontSource.class );
		for ( final FontSource a : $set ) {
			final String k = a.getValue();
			BY_VALUE.put( k, a );
			
		} // end for()
		
	} // end static
	
	private String value;
	
	FontSource(final String $value) {
		value = $value;
	} // end constructor

	public String getValue() {
		return value;
	}

} // end class
