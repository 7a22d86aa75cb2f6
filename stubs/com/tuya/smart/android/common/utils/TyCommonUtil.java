package com.tuya.smart.android.common.utils;

import java.util.Locale;
import java.util.TimeZone;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the phone's time zone as "+08:00". */
public class TyCommonUtil {
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format(Locale.ROOT, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
