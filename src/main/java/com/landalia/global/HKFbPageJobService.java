package com.landalia.global;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.utils.AlarmUtils;

/**
 * Started by LogoActivity when the app is opened from a tapped alarm notification:
 * "isGooglePush" 1 carries no payload (the main screen opens alone), 2 carries the notified alarm
 * (MyApp.showAlarmNotification) as the "data" strings alarm_id, alarm_type, group, item, uuid,
 * time, which pops up again.
 */
public class HKFbPageJobService extends IntentService {
    private static final String TAG = "HKFbPageJobService";
    public static final String ACTION_PUSH = "com.landalia.global.HKFbPageJobService.push";

    /**
     * IntentService takes the intents one at a time on a worker thread, and TAG becomes that
     * thread's name.
     */
    public HKFbPageJobService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or any other action does nothing.
        if (intent == null || !ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        int isGooglePush = intent.getIntExtra("isGooglePush", 0);
        String[] data = intent.getStringArrayExtra("data");
        // Only the number of strings is logged, not the alarm itself.
        Log.i(TAG, "push page: " + isGooglePush + ", data: " + (data == null ? 0 : data.length));
        // The indexes follow showAlarmNotification: 0 device id, 1 type, 2 group, 3 item, 4 uuid,
        // 5 time. isGooglePush 1, or fewer than six strings, shows nothing here.
        if (isGooglePush == 2 && data != null && data.length >= 6) {
            // the alarm was saved when it was first shown, and its uuid is known: it pops up again
            Contact contact = FList.getInstance().isContact(data[0]);
            // A non-numeric type, group or item throws NumberFormatException.
            AlarmRecord alarm = AlarmUtils.newP2pAlarm(contact, data[0], Integer.parseInt(data[1]), Integer.parseInt(data[2]),
                    Integer.parseInt(data[3]), data[4], data[5]);
            AlarmComponent.getInstance().showPopAlarm(alarm, contact == null ? "" : contact.contactModel,
                    alarm.alarmType == AlarmUtils.ALARM_SENSOR, true);
        }
    }
}
