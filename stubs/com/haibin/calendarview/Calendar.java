package com.haibin.calendarview;

/**
 * Stand-in for the calendar view library's day (com.haibin:calendarview, on no registry here):
 * the members that the app calls.
 */
public class Calendar {
    private final int month;
    private final int day;

    Calendar(int month, int day) {
        this.month = month;
        this.day = day;
    }

    /** 1 to 12 */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** within the range that the calendar may show; the stand-in sets no range */
    public boolean isAvailable() {
        return true;
    }
}
