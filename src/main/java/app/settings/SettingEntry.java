/*
 * Holds a string key and string value, with typed reads and writes over that one value. Setters
 * store text that the matching reader accepts again, and the no-argument constructor uses empty
 * strings for both.
 */
package app.settings;

import app.util.StringUtils;

/**
 * An entry of a Map ( KeyValue-pair )
 */
public class SettingEntry {
    private String key;
    private String value;

    public SettingEntry() {
        this( "", "" );
    } // end constructor

    public SettingEntry( final String $key, final String $value ) {
        key = $key;
        value = $value;
    } // end constructor

    public boolean asBoolean() {
        // Only "true" ignores case; "1", "on" and "yes" must be lower-case, and any other text,
        // "TRUE" aside, is false.
        return value.equalsIgnoreCase( "true" )
                || value.equals( "1" )
                || value.equals( "on" )
                || value.equals( "yes" );
    } // end method

    /**
     * Empty or unparsable text gives 0 instead of throwing: "1.5" gives 1.5, "abc" gives 0.
     */
    public float asFloat() {
        if ( StringUtils.isNotEmpty( value ) ) {
            try {
                return Float.parseFloat( value );
            } catch ( NumberFormatException $e ) {
                return 0;
            } // end catch()
        } // end if()
        return 0;
    } // end method

    public int asInt() {
        // Text that StringUtils cannot read as an int yields the default 0.
        return StringUtils.toInt( value, 0 );
    } // end method
    
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setBoolean( boolean $value ) {
        this.value = $value ? "true" : "false";
    }

    public void setFloat( float $value ) {
        this.value = String.valueOf( $value );
    }

    public void setInt( int $value ) {
        this.value = Integer.toString( $value );
    }

    public void setValue( String $value ) {
        this.value = $value;
    }

} // end class
