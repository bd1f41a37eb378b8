package app.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds multiple named values identified by a name,
 * grouped into sections identified by a name
 *
 */
public class StringTable extends ArrayList {
	/**
	 * Defaults to "en"; changing the language does not alter stored values.
	 */
	private String language = "en";

	/**
	 * Maps indexed by their names
	 */
	private Map mapsByName;
	private final TranslationMap emptyMap = new TranslationMap( "" );

	public StringTable() {
		super();
		initIndex();
	} // end constructor

	private void initIndex() {
		mapsByName = new HashMap();
	} // end metod

	/**
	 * Always appends. A repeated name leaves both maps in the list while the index keeps only the
	 * newest.
	 */
	public TranslationMap addMap( String $name ) {
		TranslationMap $map = new TranslationMap( $name );
		this.add( $map );
		mapsByName.put( $name, $map );
		return $map;
	} // end method

	public void putItem( String language, String mapName, String value ) {
		final TranslationMap $map = getOrAddMap( mapName );
		$map.setItem( language, value );
	} // end method

	/**
	 * Returns null when no map has that name.
	 */
	public String getFirstValue( String name ) {
		String $returnValue;
		final NamedValueList values = getNamedValues( name );
		if ( values != null ) {
			$returnValue = values.getFirstValue();
		} else {
			$returnValue = null;
		}
		return $returnValue;
	} // end method

	/**
	 * Clears all maps
	 * @see java.util.ArrayList#clear()
	 */
	@Override
	public void clear() {
		// Clears the index too, otherwise findMap would keep returning removed maps.
		super.clear();
		mapsByName.clear();
	} // end method

	/**
	 * The language all translation values are representing
	 */
	public String getLanguage() {
		return language;
	} // end method

	/**
	 * Finds a map for the given name or null if not present.
	 * Does not create any item.
	 * @param $name the name of the map
	 * @return the map or null, if none is found
	 * @see #getOrAddMap(String)
	 */
	public TranslationMap findMap( String $name ) {
		// Tries the exact name through the index first, then takes the first case-insensitive
		// match in list order. A map whose name is null throws if the scan reaches it.
		TranslationMap $map = (TranslationMap) mapsByName.get( $name );
		if ( $map == null ) {
			for ( TranslationMap item : (Iterable<TranslationMap>) this ) {
				if ( item.getName().equalsIgnoreCase( $name ) ) {
					$map = item;
					break;
				} // end if()
			} // end for()
		}
		return $map;
	} // end method

	/**
	 * Because findMap ignores case, "Menu" reuses an existing "menu" map instead of adding a
	 * second one.
	 */
	public TranslationMap getOrAddMap( String $name ) {
		TranslationMap $map = findMap( $name );
		if ( $map == null ) {
			$map = addMap( $name );
		} // end if()
		return $map;
	}

	/**
	 * Returns null when no map has that name.
	 */
	public String getValue( String $mapName, String $language ) {
		String $returnValue;
		final NamedValueList values = getNamedValues( $mapName );
		if ( values != null ) {
			$returnValue = values.getValue( $language );
		} else {
			$returnValue = null;
		}
		return $returnValue;
	} // end method

	/**
	 * Returns the named values for a given map item.
	 * If the map does not exist, null is returned.
	 * @return a list of key/values or null if no map with name has been found.
	 */
	public NamedValueList getNamedValues( String $mapName ) {
		final TranslationMap map = findMap( $mapName );
		return map != null ? map.getNamedValues() : null;
	} // end method

	/**
	 * The named values of the map with that name, or null if there is none.
	 */
	public NamedValueList get( String $mapName ) {
		return getNamedValues( $mapName );
	} // end method

	/**
	 * 
	 * @param $name the name of the value to search
	 * @return true if any map contains the name
	 */
	public boolean containsKey( String $name ) {
		// Searches value names inside every map, not map names; use findMap to test whether a map
		// exists.
		for ( TranslationMap $section : (Iterable<TranslationMap>) this ) {
			if ( $section.getNamedValues().containsKey( $name ) ) {
				return true;
			} // end if()
		} // end for()
		return false;
	} // end method

	/**
	 * Uses findMap, so the list lookup ignores case.
	 */
	public void removeMap( String name ) {
		TranslationMap $map = findMap( name );
		if ( $map != null ) {
			this.remove( $map );
			mapsByName.remove( $map.getName() );
		} // end if()
	} // end method

	/**
	 * @param $language the language to set
	 */
	public void setLanguage( String $language ) {
		this.language = $language;
	} // end method

} // end class
