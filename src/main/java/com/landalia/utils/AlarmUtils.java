package com.landalia.utils;

import android.content.Context;

import com.hikam.R;

public class AlarmUtils {

    /**
     * The notification text of a Tuya camera's alarm: the camera, what it detected (by the
     * message's code) and when, e.g. "Nursery: Motion detection 2024-03-05 10:00".
     */
    public static String buildTuyaAlarmStr(Context context, String name, String msgCode, String timeStr) {
        int type;
        if ("ipc_baby_cry".equals(msgCode)) {
            type = R.string.baby_crying;
        } else if ("doorbell".equals(msgCode) || "ipc_doorbell".equals(msgCode)) {
            type = R.string.baby_phone_calling_you;
        } else if ("ipc_bang".equals(msgCode)) {
            type = R.string.decibel_detect;
        } else if ("SMART_MSG_V3".equals(msgCode)) {
            type = R.string.meal_notification;
        } else {
            type = R.string.motion_detection;
        }
        return name + ": " + context.getString(type) + " " + timeStr;
    }
}
