package com.landalia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hikam.R;
import com.tuya.utils.TuyaUtils;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.p2p.core.P2PHandler;

public class MyApp extends Application {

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
    }

    /** A Tuya camera's alarm in the status bar, one notification a camera. */
    public void showTuyaNotification(String devId, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("alarm", getString(R.string.alarm_channel),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(this, "alarm")
                .setSmallIcon(R.drawable.heard_icon_1)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        manager.notify(devId.hashCode(), notification);
    }
}
