/*
 * Draws one month as a seven-column grid of day cells, with day 1 always in the first column
 * whatever its weekday, and "<" and ">" step the month through java.util.Calendar, so stepping
 * back from January lands on the previous December and fires the year listener before the month
 * listener. Each cell's tag holds its day, so update() can ask the intercept listener again, dim
 * held-back days and route their taps to the intercept click.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the calendar view library's month view (com.haibin:calendarview, on no registry
 * here): the members that the app calls. One month at a time, the days in rows of seven; "<" and
 * ">" go to the month before and after. A day that the intercept listener holds back is shown
 * dimmed, and a tap on it goes to onCalendarInterceptClick instead of onCalendarSelect; update()
 * asks the listener again.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private OnCalendarInterceptListener interceptListener;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private final GridLayout days;
    private int year;
    /** 1 to 12 */
    private int month;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("<", -1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        showMonth();
    }

    private TextView button(String text, int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> moveMonth(step));
        return button;
    }

    private void moveMonth(int step) {
        int oldYear = year;
        java.util.Calendar shown = java.util.Calendar.getInstance();
        shown.clear();
        shown.set(year, month - 1 + step, 1);
        year = shown.get(java.util.Calendar.YEAR);
        month = shown.get(java.util.Calendar.MONTH) + 1;
        showMonth();
        if (year != oldYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void showMonth() {
        days.removeAllViews();
        java.util.Calendar shown = java.util.Calendar.getInstance();
        shown.clear();
        shown.set(year, month - 1, 1);
        for (int day = 1; day <= shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); day++) {
            Calendar calendar = new Calendar(month, day);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(day));
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
            cell.setTag(calendar);
            cell.setOnClickListener(v -> {
                if (intercepted(calendar)) {
                    interceptListener.onCalendarInterceptClick(calendar, true);
                } else if (selectListener != null) {
                    selectListener.onCalendarSelect(calendar, true);
                }
            });
            days.addView(cell);
        }
        update();
    }

    private boolean intercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    /** Asks the intercept listener again for each day shown. */
    public void update() {
        for (int i = 0; i < days.getChildCount(); i++) {
            days.getChildAt(i).setAlpha(intercepted((Calendar) days.getChildAt(i).getTag()) ? 0.3f : 1f);
        }
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
        update();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }
}
