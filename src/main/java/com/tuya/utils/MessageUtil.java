/*
 * Builds a new Message carrying only the given what and arg1 values.
 */
package com.tuya.utils;

import android.os.Message;

public class MessageUtil {
    public static Message getMessage(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }
}
