package app.util;

import java.util.Calendar;
import java.util.Date;

/** Date helpers shared by the app. */
public final class CalendarUtils {
	private CalendarUtils() {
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
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}
}
