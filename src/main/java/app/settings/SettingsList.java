package app.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.StringUtils;
import app.util.Url;

/**
 * A list of settings,
 * where a setting is identified by a key 
 * and can have a String-based value
 *
 */
public class SettingsList extends ArrayList {
	
	/**
	 * This name index covers only entries added through addEntry. Entries added by plain ArrayList
	 * methods are found only by the linear scan in findEntry.
	 */
	private Map byName;

	public SettingsList() {
		super();
		initIndex();
	} // end constructor

	private void initIndex() {
		this.byName = new HashMap();
	} // end method

	/**
	 * Sets the value for the given key as an integer
	 * 
	 * @param key the key
	 * @param value the value
	 */
	public void putInt( String key, int value ) {
		final SettingEntry $setting = findEntry( key );
		if ( $setting != null ) {
			$setting.setInt( value );
		} else {
			addEntry( key, Integer.toString( value ) );
		}
	} // end method

	public void put( String key, String value ) {
		putValue( key, value );
	} // end method

	/**
	 * Always appends, even when the key exists. The index then points to the newest entry while
	 * the older one stays in the list.
	 */
	public SettingEntry addEntry( String key, String value ) {
		final SettingEntry entry = new SettingEntry( key, value );
		add( entry );
		byName.put( key, entry );
		return entry;
	} // end method

	/**
	 * A String in the format key=value&key=value&...
	 * @param queryString
	 */
	public void parseQuery( String queryString ) {
		// Uses addEntry, so repeated keys produce duplicate entries, and no URL decoding is done.
		// The key ends at the first "=": "a=b=c" gives key "a" and value "b=c". Pieces without "="
		// are skipped.
		Matcher $m;
		final List<String> entries = StringUtils.split( queryString, '&' );
		// entries are "key=value"
		final Pattern p = Pattern.compile( "([^=]*)=(.*)" );

		for ( String entry : entries ) {
			$m = p.matcher( entry );
			if ( $m.find() ) {
				final String $key = $m.group( 1 );
				final String $value = $m.group( 2 );

				addEntry( $key, $value );
			} // end if()
		} // end for()

	} // end method

	/**
	 * Updates the entry findEntry returns in place, or appends one when the key is absent, so an
	 * existing key never gains a second entry here.
	 */
	public SettingEntry putValue( final String key, final String value ) {
		SettingEntry e = findEntry( key );
		if ( e == null ) {
			e = addEntry( key, value );
		} else {
			e.setValue( value );
		}
		return e;
	} // end method

	public SettingEntry putString( final String key, final String value ) {
		return putValue( key, value );
	} // end method

	public SettingEntry putBoolean( final String key, final boolean value ) {
		return putValue( key, StringUtils.fromBoolean( value ) );
	} // end method

	/**
	 * @param source
	 */
	public void copyFrom( SettingsList source ) {
		// Resets the index as well as the list so no stale lookups remain. A null source leaves
		// the list empty.
		initIndex();
		clear();
		if ( source != null ) {
			for ( final SettingEntry entry : (Iterable<SettingEntry>) source ) {
				addEntry( entry.getKey(), entry.getValue() );
			} // end for()
		} // end if()
	} // end method

	/**
	 * Order does not matter: the sizes must match and every key here must be found in the other
	 * list with an equal value. A null value in this list throws.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( obj instanceof SettingsList ) {
			final SettingsList otherList = (SettingsList) obj;
			boolean result = otherList.size() == size();
			if ( result ) {
				for ( final SettingEntry setting : (Iterable<SettingEntry>) this ) {
					final SettingEntry lookUp = otherList.findEntry( setting.getKey() );
					if ( lookUp == null || ! setting.getValue().equals( lookUp.getValue() ) ) {
						result = false;
					}
				}
			} // end if()
			return result;
		} // end if()
		return false;
	} // end method

	/**
	 * Order does not matter, as in equals: the sum of each entry's key and value hashes.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		for ( final SettingEntry setting : (Iterable<SettingEntry>) this ) {
			result += Objects.hashCode( setting.getKey() ) ^ Objects.hashCode( setting.getValue() );
		}
		return result;
	} // end method

	public boolean containsKey( String key ) {
		return findEntry( key ) != null;
	} // end method

	/**
	 * Case-sensitive. Checks the index first, then scans the list for unindexed entries. A null
	 * key that is not indexed throws once the list is non-empty.
	 */
	public SettingEntry findEntry( final String key ) {
		SettingEntry entry = (SettingEntry) byName.get( key );
		if ( entry == null ) {
			for ( final SettingEntry $entry : (Iterable<SettingEntry>) this ) {
				if ( key.equals( $entry.getKey() ) ) {
					return $entry;
				} // end if()
			} // end for()
		}
		return entry;
	} // end method

	public boolean getBoolean( String key ) {
		final SettingEntry setting = findEntry( key );
		if ( setting != null ) {
			return setting.asBoolean();
		} // end if()
		return false;
	} // end method

	public float getFloat( String key ) {
		final SettingEntry setting = findEntry( key );
		if ( setting != null ) {
			return setting.asFloat();
		} // end if()
		return 0;
	} // end method

	public int getInt( String key ) {
		final SettingEntry setting = findEntry( key );
		if ( setting != null ) {
			return setting.asInt();
		} // end if()
		return 0;
	} // end method

	/**
	 * The default applies only when the key is absent. A present but unparsable value gives
	 * asInt's result, which uses 0 as its fallback, not $default.
	 */
	public int getIntOrDefault( String keyName, int $default ) {
		final SettingEntry setting = findEntry( keyName );
		if ( setting != null ) {
			return setting.asInt();
		} // end if()
		return $default;
	} // end method

	/**
	 * Returns null only when the key is absent; a present key always yields a Url, whatever its
	 * value.
	 */
	public Url getUrl( String name ) {
		final SettingEntry entry = findEntry( name );
		if ( entry != null ) {
			return new Url( entry.getValue() );
		} // end if()
		return null;
	} // end method

	public String getString( String $key ) {
		return getStringOrDefault( $key, "" );
	} // end method

	public String getStringOrDefault( final String key, final String $default ) {
		String result = $default;
		final SettingEntry $entry = findEntry( key );
		if ( $entry != null ) {
			result = $entry.getValue();
		} // end if()
		return result;
	} // end method

	/**
	 * @param $key
	 * @return
	 */
	public boolean isTrue( String $key ) {
		return getBoolean( $key );
	} // end method

	/**
	 * Removes only the entry findEntry returns; if a key is duplicated, the other entries stay in
	 * the list.
	 */
	public void removeEntry( final String key ) {
		final SettingEntry e = findEntry( key );
		if ( e != null ) {
			remove( e );
			byName.remove( key );
		} // end if()
	} // end method

	public void setBoolean( String key, boolean value ) {
		final SettingEntry $setting = findEntry( key );
		if ( $setting != null ) {
			$setting.setBoolean( value );
		} else {
			// Stores lowercase "true"/"false", matching SettingEntry.setBoolean.
			addEntry( key, value ? "true" : "false" );
		}
	} // end method

	public void setFloat( final String key, final float value ) {
		final SettingEntry $setting = findEntry( key );
		if ( $setting != null ) {
			$setting.setFloat( value );
		} else {
			addEntry( key, String.valueOf( value ) );
		}
	} // end method

	public boolean hasSetting( String key ) {
		return containsKey( key );
	} // end method

	public String getSetting( String key ) {
		return getString( key );
	} // end method
} // end class
