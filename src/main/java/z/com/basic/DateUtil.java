/*
 * Date helpers over yyyy-MM-dd strings that share one SimpleDateFormat in the default time zone.
 */
package z.com.basic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	// n天后的日期
	public static String getNextDay(String date, String n) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(date));
		// n is parsed as an int and may be negative ("-1" goes back one day). Calendar carries
		// across month and year ends.
		c.add(Calendar.DATE, Integer.parseInt(n));
		return format.format(c.getTime());
	}

	public static long shortStr2Long(String date) throws ParseException {
		// Milliseconds since the epoch at local midnight of that day.
		return format.parse(date).getTime();
	}
}
