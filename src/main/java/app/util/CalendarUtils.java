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
}
