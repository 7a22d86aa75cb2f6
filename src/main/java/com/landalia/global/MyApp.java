package com.landalia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenrofen.sdk.FenrofenSdk;
import com.google.firebase.FirebaseApp;
import com.hikam.R;
import com.landalia.activity.LogoActivity;
import com.landalia.data.AlarmRecord;
import com.tuya.utils.TuyaUtils;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.p2p.core.P2PHandler;

/**
 * Sets up Firebase and the camera SDKs once in each process, and posts the alarm notifications.
 */
public class MyApp extends Application {
    /** the P2P cameras' alarms share one notification: the latest shows */
    private static final int ALARM_NOTIFICATION = 1;

    public static MyApp app;

    @Override
    public void onCreate() {
        // set first: static initialisers (GlobalSerialValue) and every screen read MyApp.app
        app = this;
        super.onCreate();
        // Firebase (the push token) from the values that the google-services step writes
        // (values/google_services.xml): on a phone FirebaseInitProvider has set it up already and this
        // answers that app; a host that starts no content providers (Robolectric) gets it here
        FirebaseApp.initializeApp(this);
        // the P2P library hands its answers to the listeners, which broadcast them to the screens
        P2PHandler.getInstance().p2pInit(this, new P2PListener(), new SettingListener());
        // P2pJniListener receives the P2P client library's answers, and P2PListener and
        // SettingListener receive P2PHandler's.
        P2pJni.P2pClientSdkSetCallback(new P2pJniListener());
        // the Tuya SDK: signs in with the app's account when the device list is loaded
        TuyaUtils.initTuya();
        // the camera SDK: its MQTT messages go to the app's handler; the account signs in when the
        // device list is loaded (FenrofenDeviceUtils)
        FenrofenSdk.init(this, new FenrofenMQTTMsgHandler());
    }

    /** A Tuya (or SDK) camera's alarm in the status bar, one notification a camera; a tap opens the app. */
    public void showTuyaNotification(String devId, String text) {
        // devId.hashCode() is both the notification id and the request code. Two ids with the same
        // hash share one notification. devId must not be null.
        notifyAlarm(devId.hashCode(), text, new Intent(this, LogoActivity.class));
    }

    /**
     * A P2P camera's alarm in the status bar; a tap opens the app with the alarm as LogoActivity
     * reads it (isGooglePush 2 and the "data" strings of HKFbPageJobService), which shows it.
     */
    public void showAlarmNotification(String text, AlarmRecord alarm) {
        // The strings are in the order HKFbPageJobService reads them: device id, type, group,
        // item, uuid, time.
        notifyAlarm(ALARM_NOTIFICATION, text, new Intent(this, LogoActivity.class).putExtra("isGooglePush", 2)
                .putExtra("data", new String[]{alarm.deviceId, String.valueOf(alarm.alarmType), String.valueOf(alarm.group),
                        String.valueOf(alarm.item), alarm.uuid, alarm.alarmTime}));
    }

    /** A tap on the notification opens the app (LogoActivity) with what open carries. */
    private void notifyAlarm(int id, String text, Intent open) {
        // PendingIntents that differ only in their extras are the same one. With
        // FLAG_UPDATE_CURRENT, the latest alarm's extras replace the earlier ones, so the single
        // P2P notification opens the latest alarm. FLAG_IMMUTABLE is required from Android 12.
        // NEW_TASK is needed because a non-activity context starts the screen.
        PendingIntent tap = PendingIntent.getActivity(this, id, open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8. Creating the existing "alarm" channel
        // again keeps it and can only update its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("alarm", getString(R.string.alarm_channel),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // Before Android 8 the channel id is ignored. setAutoCancel removes the notification when
        // it is tapped.
        Notification notification = new NotificationCompat.Builder(this, "alarm")
                .setSmallIcon(R.drawable.heard_icon_1)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        // A notification with the same id replaces the one shown instead of adding another.
        manager.notify(id, notification);
    }
}
