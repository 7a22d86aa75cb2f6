package com.landalia.utils;

import android.content.Context;

import com.hikam.R;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.global.AccountPersist;
import com.landalia.global.AlarmComponent;
import com.landalia.global.FList;
import com.landalia.global.MyApp;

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
            // Any other code, null included, shows as motion detection.
            type = R.string.motion_detection;
        }
        return name + ": " + context.getString(type) + " " + timeStr;
    }

    /** A P2P camera's alarm raised by a sensor; it names the sensor by group (area) and item (channel). */
    public static final int ALARM_SENSOR = 1;

    /**
     * The text of a P2P camera's alarm type: 1 a sensor, 2 human detection, 3 a pet, 4 motion
     * detection, 5 the microwave radar; 0 for a type that the app does not know.
     */
    public static int getAlarmTypeText(int alarmType) {
        switch (alarmType) {
            case 1:
                return R.string.allarm_type1;
            case 2:
                return R.string.allarm_type2;
            case 3:
                return R.string.allarm_type3;
            case 4:
                return R.string.allarm_type4;
            case 5:
                return R.string.allarm_type5;
            default:
                // 0 is never a valid resource id, so it marks a type the app does not know.
                return 0;
        }
    }

    /** An alarm of a type that the app does not know is neither notified nor shown. */
    public static boolean ignoreAlarm(int alarmType) {
        return getAlarmTypeText(alarmType) == 0;
    }

    /** Where a sensor is: its area (the group, as the sensor screens name them) and channel (item + 1). */
    public static String buildAreaStr(Context context, int group, int item) {
        int[] areas = {R.string.remote, R.string.hall, R.string.window, R.string.balcony, R.string.bedroom,
                R.string.kitchen, R.string.courtyard, R.string.door_lock, R.string.other};
        // group must be 0 to 8, because areas has nine entries; otherwise
        // ArrayIndexOutOfBoundsException. item counts from 0 and is shown from 1, e.g. group 1 and
        // item 1 give the hall string followed by " 2".
        return context.getString(areas[group]) + " " + (item + 1);
    }

    /**
     * The notification text of a P2P camera's alarm: the camera, what raised it (with the sensor's
     * area and channel when withArea is set) and when, e.g. "Garden: Sensor alarm Hall 2 2024-03-05 10:00:00".
     */
    public static String buildAlarmStr(Context context, Contact contact, AlarmRecord alarmRecord, boolean withArea, String timeStr) {
        // contact must not be null, and the type must be a known one (see ignoreAlarm), or
        // getString(0) throws Resources.NotFoundException.
        String text = contact.contactName + ": " + context.getString(getAlarmTypeText(alarmRecord.alarmType));
        // Only sensor alarms name an area. Other types ignore withArea.
        if (withArea && alarmRecord.alarmType == ALARM_SENSOR) {
            text += " " + buildAreaStr(context, alarmRecord.group, alarmRecord.item);
        }
        return text + " " + timeStr;
    }

    /**
     * Hands a P2P camera's alarm to AlarmComponent, as the P2P library reports it or a push message
     * brings it (isGooglePush); alarmTime in milliseconds, as text.
     */
    public static void showP2pAlarm(String deviceId, int alarmType, int group, int item, String uuid, String alarmTime, boolean isGooglePush) {
        // null for a camera the account does not have. The model then goes as "" and the record is
        // named by the device id.
        Contact contact = FList.getInstance().isContact(deviceId);
        AlarmComponent.getInstance().showAlarm(newP2pAlarm(contact, deviceId, alarmType, group, item, uuid, alarmTime),
                contact == null ? "" : contact.contactModel, alarmType == ALARM_SENSOR, isGooglePush);
    }

    /** The record of a P2P camera's alarm, of the active account; contact is the camera, null when the account has none of that id. */
    public static AlarmRecord newP2pAlarm(Contact contact, String deviceId, int alarmType, int group, int item, String uuid, String alarmTime) {
        AlarmRecord alarmRecord = new AlarmRecord();
        alarmRecord.deviceId = deviceId;
        alarmRecord.deviceName = contact == null ? deviceId : contact.contactName;
        alarmRecord.alarmType = alarmType;
        alarmRecord.alarmTime = alarmTime;
        // The record belongs to the account signed in when the record is made.
        alarmRecord.activeUser = AccountPersist.getInstance().getUserId(MyApp.app);
        alarmRecord.group = group;
        alarmRecord.item = item;
        alarmRecord.uuid = uuid;
        return alarmRecord;
    }
}
