package app.settings;

import java.util.ArrayList;

import app.util.StringUtils;

/**
 * A List of device settings
 */
public class DeviceList extends ArrayList {

	public DeviceConfig newDevice( String $model ) {
		DeviceConfig $c = new DeviceConfig();
		$c.setModel( $model );
		add( $c );
		return $c;
	} // end method

	/**
	 * Trims the value, then matches it case-insensitively against model, name, id, IMEI, serial
	 * number or Android id. The first
	 * match wins, and null, empty or blank input returns null.
	 */
	public DeviceConfig findDevice( String value ) {
		if ( StringUtils.isNotEmpty( value ) ) {
			value = value.trim();
			if ( StringUtils.isNotEmpty( value ) ) {
				for ( DeviceConfig d : (Iterable<DeviceConfig>) this ) {
					if ( value.equalsIgnoreCase( d.getModel() )
							|| value.equalsIgnoreCase( d.getName() )
							|| value.equalsIgnoreCase( d.getId() )
							|| value.equalsIgnoreCase( d.getImei() )
							|| value.equalsIgnoreCase( d.getSerial() )
							|| value.equalsIgnoreCase( d.getAndroidId() ) ) {
						return d;
					} // end if()
				} // end for()
			} // end if()
		} //end if()
		return null;
	} // end method

} // end class
