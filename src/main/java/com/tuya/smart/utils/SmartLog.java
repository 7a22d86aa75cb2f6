/*
 * Static logging facade over L that drops a message when logging is switched off or when the tag
 * or content is null. The switch is one static flag shared by every caller, so setLogSwitcher
 * affects logging in the whole process.
 */
package com.tuya.smart.utils;

import com.tuya.smart.android.common.utils.L;

public final class SmartLog {
    //日志开关
    private static boolean isLogOn = true;

    public static void d(String tag, String content) {
        if (isLogOn && tag != null && content != null) {
            L.d(tag, content);
        }
    }

    public static void e(String tag, String content) {
        if (isLogOn && tag != null && content != null) {
            L.e(tag, content);
        }
    }

    public static boolean getLogStatus() {
        return isLogOn;
    }

    public static void i(String tag, String content) {
        if (isLogOn && tag != null && content != null) {
            L.i(tag, content);
        }
    }

    public static void setLogSwitcher(boolean enable) {
        isLogOn = enable;
    }


    public static void v(String tag, String content) {
        if (isLogOn && tag != null && content != null) {
            L.v(tag, content);
        }
    }

    public static void w(String tag, String content) {
        if (isLogOn && tag != null && content != null) {
            L.w(tag, content);
        }
    }
}
