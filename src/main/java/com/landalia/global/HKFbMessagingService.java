package com.landalia.global;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.landalia.utils.AlarmUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The push messages of the P2P cameras' cloud: a camera's alarm ("alarm_id", "alarm_type",
 * "group", "item", "uuid", "time" in milliseconds) is shown as the P2P library's alarms are; an
 * alarm that also came the other way (the same uuid) is shown once.
 */
public class HKFbMessagingService extends FirebaseMessagingService {

    /** An activity (offer) of the cloud service, kept by GlobalSerialValue. */
    public static class ActivityInfo implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.get("alarm_id") == null) {
            return;
        }
        AlarmUtils.showP2pAlarm(data.get("alarm_id"), Integer.parseInt(data.get("alarm_type")),
                Integer.parseInt(data.get("group")), Integer.parseInt(data.get("item")), data.get("uuid"), data.get("time"), true);
    }
}
