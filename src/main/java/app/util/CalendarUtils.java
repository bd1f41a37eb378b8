package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Date helpers shared by the app. */
public final class CalendarUtils {
	private CalendarUtils() {
	}

	/** Today at midnight. */
	public static Date today() {
		// Midnight in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** The time from one date to another, in whole units (negative when "to" is earlier). */
	public static long getDifference(Date from, Date to, TimeUnit unit) {
		// convert truncates toward zero: 90 minutes in HOURS gives 1, and -90 minutes gives -1.
		return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
	}

	public static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** Whether both dates fall on the same calendar day; false when either is null. */
	public static boolean isSameDay(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		Calendar ca = toCalendar(a);
		Calendar cb = toCalendar(b);
		// Year and day of year name one day; both are read in the default time zone.
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}
}
