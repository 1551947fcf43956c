/*
 * Formats Unix timestamps given in seconds as year/month/day text, with or without the time of
 * day. A zero or empty input gives an empty string.
 */
package pl.calnevia.somfycennik.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateConverter {
	
	public static String convertDate(int timeInSeconds) {
		String dateToDisplay = "";
		if (timeInSeconds == 0) {
			dateToDisplay = "";
		} else {
			// The value is widened to long before multiplying, because seconds times 1000
			// overflows an int: 1,600,000,000 s becomes 1,600,000,000,000 ms.
			long time = timeInSeconds;
			time = time * 1000;
			Date d = new Date(time);

			SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd", Locale.GERMANY);
			dateToDisplay = formater.format(d);
		}
		return dateToDisplay;
	}
	
	public static String convertDateWithTime(String date) {
		String dateToDisplay = "";
		if (date == null || date.equals("")) {
			dateToDisplay = "";
		} else {
			date = Long.parseLong(date) * 1000 + "";
			Date d = new Date(Long.parseLong(date));
			SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.GERMANY);
			dateToDisplay = formater.format(d);
		}
		return dateToDisplay;
	}
}
