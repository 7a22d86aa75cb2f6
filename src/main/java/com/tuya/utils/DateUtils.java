package com.tuya.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The time (milliseconds) in the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String ConvertTimeByLongWithFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
