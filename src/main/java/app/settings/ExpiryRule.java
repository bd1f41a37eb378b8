/*
 * Holds one expiry check and the data it needs: its type, a day limit or a fixed date, a label, a
 * message and file, and flags for enabled and exiting. isExpired picks the test from type, and
 * NONE, the default, never expires.
 */
package app.settings;

import java.util.Calendar;

/**
 * A rule used to check if something is expired
 */
public class ExpiryRule {
	private ExpiryType type = ExpiryType.NONE;

	private Calendar expiryDate;

	private String label;
	private boolean enabled = true;

	private int days = 30;
	private String message = "";
	private boolean exitOnExpiry;
	private String filename;

	public ExpiryRule() {
	}

	/**
	 * Steps a copy of start forward one day at a time until it is no longer before end, so start
	 * is left unchanged and any part day counts as a whole one: 23 hours later gives 1, 49 hours
	 * later gives 3, and an end at or before start gives 0.
	 */
	public static long daysBetween( Calendar start, Calendar end ) {
		Calendar reset = (Calendar) start.clone();
		long days = 0;
		while ( reset.before( end ) ) {
			reset.add( Calendar.DAY_OF_MONTH, 1 );
			days++;
		}
		return days;
	} // end method

	public boolean hasExpiry() {
		return type != ExpiryType.NONE;
	} // end method

	public String getLabel() {
		return label;
	}

	public String getMessage() {
		return message;
	}

	public boolean isExpired( Calendar start, Calendar end ) {
		switch ( type ) {
		case TIME_LIMIT_DAYS:
			// Strictly greater, so with the default 30 days, 30 counted days is not expired and 31
			// is.
			return daysBetween( start, end ) > days;
		case EXPIRY_DATE:
			// start is ignored here, and an end equal to expiryDate is not yet expired.
			return end.after( expiryDate );
		}
		return false;
	} // end method

	public boolean isEnabled() {
		return enabled;
	}

	public void setExpiryDate( Calendar $expiryDate ) {
		this.expiryDate = $expiryDate;
	}

	public void setType( ExpiryType $type ) {
		this.type = $type;
	}

	public void setLabel( final String $title ) {
		this.label = $title;
	}

	public void setMessage( final String $message ) {
		// A null message is stored as "", so getMessage never returns null.
		this.message = $message == null ? "" : $message;
	}

	public void setDays( final int value ) {
		this.days = value;
	}

	public void setEnabled( boolean $enabled ) {
		this.enabled = $enabled;
	}

	/** Whether the app closes once it has expired. */
	public boolean isExitOnExpiry() {
		return exitOnExpiry;
	}

	public void setStopOnExpiry( boolean value ) {
		this.exitOnExpiry = value;
	}

	/** The file that holds the expiry message. */
	public void setFilename( String filename ) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}
} // end class
