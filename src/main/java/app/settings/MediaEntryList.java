package app.settings;

import java.util.ArrayList;

/**
 * A list of media entries,
 * each identified by its extension
 *
 */
public class MediaEntryList extends ArrayList {


	/**
	 * Always appends, so use getOrCreate to avoid duplicate extensions.
	 */
	public MediaEntry addEntry( String $extension ) {
		final MediaEntry media = new MediaEntry();
		media.setExtension( $extension );
		add( media );
		return media;
	} // end method

	public MediaEntry getOrCreate( String $extension ) {
		MediaEntry $media = findEntry( $extension );
		if ( $media == null ) {
			$media = addEntry( $extension );
		} // end if()
		return $media;
	} // end method

	public void clearTitles() {
		for ( MediaEntry e : (Iterable<MediaEntry>) this ) {
			e.setTitle( null );
		} // end for()

	} // end method

	/**
	 * Matches the extension case-insensitively. An entry with a null extension throws
	 * NullPointerException during the scan.
	 */
	public MediaEntry findEntry( String extension ) {
		for ( final MediaEntry media : (Iterable<MediaEntry>) this ) {
			if ( media.getExtension().equalsIgnoreCase( extension ) ) {
				return media;
			} // end if()
		} // end for()
		return null;
	} // end method

	public boolean containsEntry( String $extension ) {
		return findEntry( $extension ) != null;
	} // end method


} // end class
