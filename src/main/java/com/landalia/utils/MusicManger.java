/*
 * Plays the phone's default alarm sound and gives short vibrations through one shared instance.
 * playAlarmMusic stops any sound already playing before it starts another, so at most one ringtone
 * plays; it and stop are synchronized because both change the ringtone field.
 */
package com.landalia.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.landalia.global.MyApp;

/**
 * The sound and the vibration of an alarm: the phone's alarm sound until stop, and one short
 * vibration each call.
 */
public class MusicManger {
    private static MusicManger instance;
    private Ringtone ringtone;

    public static synchronized MusicManger getInstance() {
        if (instance == null) {
            instance = new MusicManger();
        }
        return instance;
    }

    public synchronized void playAlarmMusic() {
        stop();
        // getRingtone can return null, for instance when no alarm sound is set.
        ringtone = RingtoneManager.getRingtone(MyApp.app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            // Clearing the field makes a second stop do nothing.
            ringtone = null;
        }
    }

    public void Vibrate() {
        vibrator().vibrate(100);
    }

    public void stopVibrate() {
        vibrator().cancel();
    }

    private static Vibrator vibrator() {
        return (Vibrator) MyApp.app.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
