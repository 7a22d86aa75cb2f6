package com.tuya.smart.android.network.util;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the time as the cloud counts it. The
 * Tuya cloud is not rebuilt, so it is the phone's clock (milliseconds).
 */
public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
