/*
 * Maps the text values of download settings to modes and back. fromValue looks up an exact,
 * case-sensitive string in a table filled once when the enum loads, so unknown or null input gives
 * null.
 */
package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * How to download files
 */
public enum DownloadPromptMode {

	ALWAYS_PROMPT( "prompt" ),
	AUTOMATIC( "auto" ),
	AUTOMATIC_IF_WIFI( "auto-wifi" );

	private static final Map BY_VALUE = new HashMap( );
	static {

		final EnumSet<DownloadPromptMode> $set = EnumSet.allOf( DownloadPromptMode.class );
		for ( final DownloadPromptMode a : $set ) {
			final String k = a.getValue( );
			BY_VALUE.put( k, a );

		} // end for()

		// Extra aliases put after the loop, so plain boolean text also maps: "true" means
		// AUTOMATIC, "false" means ALWAYS_PROMPT.
		BY_VALUE.put( "true", AUTOMATIC );
		BY_VALUE.put( "false", ALWAYS_PROMPT );
	} // end static

	private String value;

	DownloadPromptMode( final String $value ) {
		value = $value;
	} // end constructor

	/**
	 * "Auto" or " prompt" do not match; only exact keys do.
	 */
	public static DownloadPromptMode fromValue( final String value ) {
		return value != null ? (DownloadPromptMode) BY_VALUE.get( value ) : null;
	} // end method

	public String getValue( ) {
		return value;
	} // end method

} // end enum
