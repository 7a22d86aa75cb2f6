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
import com.hikam.R;
import com.landalia.activity.LogoActivity;
import com.tuya.utils.TuyaUtils;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.p2p.core.P2PHandler;

public class MyApp extends Application {
    /** the P2P cameras' alarms share one notification: the latest shows */
    private static final int ALARM_NOTIFICATION = 1;

    public static MyApp app;

    @Override
    public void onCreate() {
        // set first: static initialisers (GlobalSerialValue) and every screen read MyApp.app
        app = this;
        super.onCreate();
        // the P2P library hands its answers to the listeners, which broadcast them to the screens
        P2PHandler.getInstance().p2pInit(this, new P2PListener(), new SettingListener());
        P2pJni.P2pClientSdkSetCallback(new P2pJniListener());
        // the Tuya SDK: signs in with the app's account when the device list is loaded
        TuyaUtils.initTuya();
        // the camera SDK: its MQTT messages go to the app's handler; the account signs in when the
        // device list is loaded (FenrofenDeviceUtils)
        FenrofenSdk.init(this, new FenrofenMQTTMsgHandler());
    }

    /** A Tuya camera's alarm in the status bar, one notification a camera. */
    public void showTuyaNotification(String devId, String text) {
        notifyAlarm(devId.hashCode(), text, null);
    }

    /**
     * A P2P camera's alarm in the status bar; a tap opens the app, told (isGooglePush 1) when the
     * alarm came as a push message. The notification carries the text alone.
     */
    public void showAlarmNotification(String text, boolean isGooglePush) {
        Intent open = new Intent(this, LogoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isGooglePush) {
            open.putExtra("isGooglePush", 1);
        }
        notifyAlarm(ALARM_NOTIFICATION, text, PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private void notifyAlarm(int id, String text, PendingIntent tap) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("alarm", getString(R.string.alarm_channel),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(this, "alarm")
                .setSmallIcon(R.drawable.heard_icon_1)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
