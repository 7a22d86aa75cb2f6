package com.p2p.core.utils;

import android.content.Context;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: its unit conversion.
 */
public class MyUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
