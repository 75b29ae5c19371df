/*
 * Formats the current time and reads "yyyy-MM-dd", optionally followed by " HH:mm" or " HH:mm:ss",
 * to test calendar days and to order two times. Text that can't be read makes the day tests false
 * and timeCompare 0.
 */
package cn.com.lorrania.edu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static String getCurrDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    private static Date parse(String time) {
        if (time == null) return null;
        // The longest pattern is tried first: text ending in "10:30" fails the seconds pattern and
        // is read by the minutes one, and a bare date falls through to the last pattern.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f, Locale.CHINA).parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static boolean daysAgo(String time, int days) {
        Date date = parse(time);
        if (date == null) return false;
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the year, so the day before the first day of a year is the last day
        // of the previous year, and comparing YEAR plus DAY_OF_YEAR still matches it.
        day.add(Calendar.DAY_OF_YEAR, -days);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(String time) {
        return daysAgo(time, 0);
    }

    public static boolean isYesterday(String time) {
        return daysAgo(time, 1);
    }

    /** 1 when time2 is before time1, 2 when equal, 3 when time2 is after time1; 0 if unreadable. */
    public static int timeCompare(String time1, String time2) {
        Date d1 = parse(time1), d2 = parse(time2);
        if (d1 == null || d2 == null) return 0;
        int c = d2.compareTo(d1);
        // With time1 at 10:00 and time2 at 09:00 on the same day, d2 is earlier, c is negative and
        // the result is 1.
        return c < 0 ? 1 : c == 0 ? 2 : 3;
    }
}
