package api.common.amfscp.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	// The first millisecond of the given day.
	public static Calendar setDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	// The last millisecond of the given day, 23:59:59.999.
	public static Calendar setEndDate(Date date) {
		Calendar cal = setDate(date);
		cal.add(Calendar.DATE, 1);
		cal.add(Calendar.MILLISECOND, -1);
		return cal;
	}

}
