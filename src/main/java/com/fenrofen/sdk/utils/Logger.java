/*
 * Thin wrapper over Android Log. The v, d and e methods drop null or empty messages and w passes
 * every message through, while i logs only in SDK debug mode and also copies the message to a file
 * through LoggerUtil.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;

public class Logger {

    private static final boolean LOG_ENABLE = true; // 是否同时将日志写入文件
    public static void v(String tag,String meg){
        if(!TextUtils.isEmpty(meg))
            Log.v(tag, meg);
    }

    public static void w(String tag,String meg){
        Log.w(tag, meg);
    }

    public static void e(String tag, String msg){
        if(!TextUtils.isEmpty(msg))
            Log.e(tag, msg);
    }

    public static void d(String tag, String msg){
        if(!TextUtils.isEmpty(msg))
            Log.d(tag, msg);
    }

    public static void i(String tag, String message){
        if (message == null) {
            message = "null";
        }
        if (FenrofenSdk.getInstance().isDebug()) {
            // The message goes to logcat in 3000-character pieces, and only the last piece left
            // after the loop reaches the file.
            while (message.length() > 3000) {
                String logContent = message.substring(0, 3000);
                message = message.substring(3000);
                Log.i(tag, logContent);
            }
            Log.i(tag, message);
            if (LOG_ENABLE) {
                LoggerUtil.saveLog(tag, message);
            }
        }
    }
}
