package app.settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The direction a text should be rendered.
 * left-to-right ( LTR ) (latin-scripts, default)
 * right-to-left ( RTL ) (Arabian script)
 */
public enum TextDirection {
    LEFT_TO_RIGHT( "LTR" ),
    RIGHT_TO_LEFT( "RTL" );
    private static final Map BY_VALUE = new HashMap();

    static {

        final EnumSet<TextDirection> $set = EnumSet.allOf( TextDirection.class );
        for ( final TextDirection a : $set ) {
            final String k = a.getValue();
            BY_VALUE.put( k, a );

        } // end for()

    } // end static
    private String value;

    TextDirection( final String $value ) {
        value = $value;
    } // end constructor

    /**
     * Never returns null. An exact "LTR"/"RTL" match comes first, then "rtl" in any casing gives
     * RIGHT_TO_LEFT. Everything else, including null or "ltr", falls back to LEFT_TO_RIGHT.
     */
    public static TextDirection fromValue( final String value ) {
        TextDirection d = ( value != null ) ? (TextDirection) BY_VALUE.get( value ) : null;
        if ( d == null ) {
            if ( value != null && value.equalsIgnoreCase( "rtl" ) ) {
                d = RIGHT_TO_LEFT;
            } else {
                d = LEFT_TO_RIGHT;
            }
        } // end if()
        return d;
    } // end method

    public String getValue() {
        return value;
    } // end method

    public boolean isRightToLeft() {
        // The stored value is exactly "RTL" only for RIGHT_TO_LEFT.
        return value.equals( "RTL" );
    } // end method

} // end enum
