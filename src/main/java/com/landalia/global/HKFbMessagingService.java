package com.landalia.global;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.landalia.utils.AlarmUtils;
import com.tuya.global.TuyaDevListManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.utils.DateUtils;
import com.tuya.utils.TuyaUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The push messages of the P2P cameras' cloud: a camera's alarm ("alarm_id", "alarm_type",
 * "group", "item", "uuid", "time" in milliseconds) is shown as the P2P library's alarms are; an
 * alarm that also came the other way (the same uuid) is shown once. A Tuya camera's alarm ("devId"
 * of a camera of the account) is shown from the camera's alarm messages (TuyaUtils).
 */
public class HKFbMessagingService extends FirebaseMessagingService {

    /** An activity (offer) of the cloud service, kept by GlobalSerialValue. */
    public static class ActivityInfo implements Serializable {
        /**
         * Fixed so that a stored ActivityInfo still reads after compatible changes to its fields;
         * a different number makes the stored ones unreadable.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * FirebaseMessagingService calls this on a background thread, so the lookups and the network
     * request here do not block the screen.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A message whose devId names one of the account's Tuya cameras is handled only as a Tuya
        // alarm, whatever other keys it carries.
        DeviceBean camera = TuyaDevListManager.getInstance().get(data.get("devId"));
        if (camera != null) {
            // a Tuya camera's alarm: its newest message of the day is shown
            long now = System.currentTimeMillis() / 1000;
            // now is in seconds (the clock's milliseconds divided by 1000). The range runs from
            // the start of today to one before getTodayEnd.
            TuyaUtils.getAlarmDetectionMessageList(camera.getDevId(), camera.getName(), DateUtils.getTodayStart(now),
                    DateUtils.getTodayEnd(now) - 1, 1);
            return;
        }
        // A message that is neither a Tuya alarm nor a P2P alarm is dropped.
        if (data.get("alarm_id") == null) {
            return;
        }
        // alarm_type, group and item must be present and numeric, or Integer.parseInt throws
        // NumberFormatException.
        AlarmUtils.showP2pAlarm(data.get("alarm_id"), Integer.parseInt(data.get("alarm_type")),
                Integer.parseInt(data.get("group")), Integer.parseInt(data.get("item")), data.get("uuid"), data.get("time"), true);
    }
}
