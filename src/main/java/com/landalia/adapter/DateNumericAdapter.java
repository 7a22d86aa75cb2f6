package com.landalia.adapter;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * The numbers from minValue to maxValue for a WheelView, two digits at least (e.g. "05"); item 0
 * is minValue.
 */
public class DateNumericAdapter {

    private final int minValue;
    private final int maxValue;
    private final float textSize;

    public DateNumericAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // 18sp is turned into pixels once, from the display metrics at construction.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        // Both ends are included: 0 to 59 gives 60 items. A maxValue below minValue gives zero or
        // a negative count.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        // Locale.US keeps ASCII digits. Values of 100 or more print in full, and -5 prints as
        // "-5".
        return String.format(Locale.US, "%02d", minValue + index);
    }

    // in pixels
    public float getTextSize() {
        return textSize;
    }
}
