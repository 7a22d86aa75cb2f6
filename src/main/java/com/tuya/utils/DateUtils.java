package com.tuya.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The time (milliseconds) in the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String ConvertTimeByLongWithFormat(long time, String pattern) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe. The
        // date uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The start of that day (month 1 to 12), in seconds, as the message service counts time. */
    public static long getCurrentTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops getInstance's current time of day, so the result is midnight in the
        // default time zone.
        calendar.clear();
        // Calendar months start at 0, so month 1 becomes 0.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The start of the day of time (seconds), in seconds. */
    public static long getTodayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        return getCurrentTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The end of the day of time (seconds): the start of the next day, in seconds. */
    public static long getTodayEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(time) * 1000);
        // Adding a day rather than 86400 seconds keeps days with a daylight-saving change ending
        // at the next midnight.
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis() / 1000;
    }
}
