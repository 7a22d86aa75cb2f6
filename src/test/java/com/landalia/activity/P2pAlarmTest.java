/*
 * Follows a camera alarm from P2pCameras.raiseAlarm to the app's stored record, its notification
 * and its AlarmActivity popup, and follows push messages through HKFbMessagingService. setUp adds
 * one camera to the account, puts the keyguard into restricted input mode and signs in. Each test
 * raises alarms or pushes and then idles the main looper, because delivery runs there. The helpers
 * count alarm_record rows by uuid and drain the queue of started activities, which is why tests
 * call popups() first to discard the activities started during sign-in.
 */
package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.CAMERA;
import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.addToAccount;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.hikam.R;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AlarmComponent;
import com.landalia.global.HKFbMessagingService;
import com.landalia.global.HKFbPageJobService;
import com.landalia.global.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotification;

import java.time.Duration;

import standin.P2pCameras;

/**
 * A P2P camera's alarm, from the stand-in camera through the library's callback to AlarmComponent:
 * saved, notified and shown (the screen is locked, so both); masked; repeated by a push message.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pAlarmTest {

    /**
     * Used by the account-switch test to send its broadcast.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        P2pCameras.reset();
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        // Restricted input mode counts as a locked screen: the alarm is both notified and shown.
        shadowOf((KeyguardManager) MyApp.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        main = signInToMain();
    }

    /**
     * Matches with uuid=?, which SQL never makes true for a NULL uuid; the test at 471 queries IS
     * NULL instead.
     */
    private static int records(String uuid) {
        try (SQLiteDatabase db = MyApp.app.openOrCreateDatabase(DataManager.DATABASE_NAME, Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("SELECT * FROM alarm_record WHERE uuid=?", new String[]{uuid})) {
            return c.getCount();
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The popups that the alarms opened since the last call. */
    private static int popups() {
        int count = 0;
        Intent next;
        // Each call empties the queue of started activities, including ones that are not popups,
        // so the count covers only the starts since the previous call.
        while ((next = shadowOf(MyApp.app).getNextStartedActivity()) != null) {
            if (AlarmActivity.class.getName().equals(next.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds an FCM message with the fields of a camera alarm (type "4", group and item "0", the
     * current time) and hands it straight to a newly created service's onMessageReceived; a null
     * uuid is put in as null.
     */
    private static void push(String uuid) {
        Bundle data = new Bundle();
        data.putString("alarm_id", CAMERA);
        data.putString("alarm_type", "4");
        data.putString("group", "0");
        data.putString("item", "0");
        data.putString("uuid", uuid);
        data.putString("time", String.valueOf(System.currentTimeMillis()));
        Robolectric.buildService(HKFbMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aCamerasAlarmIsSavedNotifiedAndShown() {
        // Discards the starts left over from sign-in, so the next started activity is the alarm's
        // popup.
        popups();
        String uuid = P2pCameras.raiseAlarm(CAMERA, 1, 1, 1);
        // The alarm is delivered on the main looper; nothing is saved or shown until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, records(uuid));
        ShadowNotification notification = shadowOf(shadowOf(notifications()).getAllNotifications().get(0));
        assertTrue(notification.getContentText().toString().startsWith("Garden: Sensor alarm Hall 2 "));

        Intent intent = shadowOf(MyApp.app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AlarmActivity> popup = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        AlarmActivity alarm = popup.get();
        assertEquals("Garden", ((TextView) alarm.findViewById(R.id.alarm_id_text)).getText().toString());
        assertEquals("Sensor alarm", ((TextView) alarm.findViewById(R.id.alarm_type_text)).getText().toString());
        assertEquals("Hall 2", ((TextView) alarm.findViewById(R.id.area_chanel_text)).getText().toString());
        assertTrue(AlarmComponent.getInstance().getAlarmState());

        // Pausing the popup finishes it and clears AlarmComponent's alarm state.
        popup.pause();
        assertTrue(alarm.isFinishing());
        assertFalse(AlarmComponent.getInstance().getAlarmState());
    }

    @Test
    public void aMaskedCamerasAlarmIsNeitherSavedNorShown() {
        try (SQLiteDatabase db = MyApp.app.openOrCreateDatabase(DataManager.DATABASE_NAME, Context.MODE_PRIVATE, null)) {
            // A mask row for this device and the signed-in account, inserted before the alarm is
            // raised.
            db.execSQL("INSERT INTO alarm_mask (deviceId, activeUser) VALUES (?, ?)", new Object[]{"C123456", EMAIL});
        }
        popups();
        String uuid = P2pCameras.raiseAlarm(CAMERA, 4, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, records(uuid));
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(shadowOf(MyApp.app).getNextStartedActivity());
    }

    @Test
    public void anAlarmThatAlsoComesAsAPushIsShownOnce() {
        popups();
        String uuid = P2pCameras.raiseAlarm(CAMERA, 4, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records(uuid));
        assertEquals(1, popups());

        // The same uuid arriving by push adds no second record and no second popup.
        push(uuid);
        assertEquals(1, records(uuid));
        assertEquals(0, popups());

        // A uuid that only a push carried is saved and shown once.
        push("pushed-only");
        assertEquals(1, records("pushed-only"));
        assertEquals(1, popups());
    }

    @Test
    public void aPushWithoutUuidIsSavedAndShownWhileOtherAlarmsAreQueued() {
        popups();
        P2pCameras.raiseAlarm(CAMERA, 4, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popups());

        // the camera's alarm is queued by its uuid; this push message carries none
        push(null);
        // The push without a uuid still opens a popup, and its record is stored with a NULL uuid.
        assertEquals(1, popups());
        try (SQLiteDatabase db = MyApp.app.openOrCreateDatabase(DataManager.DATABASE_NAME, Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("SELECT * FROM alarm_record WHERE uuid IS NULL", null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aTappedAlarmNotificationShowsItsAlarmAgain() {
        SharedPreferencesManager.getInstance().setIsFirstInstall(MyApp.app);
        String uuid = P2pCameras.raiseAlarm(CAMERA, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popups());
        // the tap opens the app with the alarm, whose uuid it has seen: the alarm pops up again
        Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tap's saved intent opens LogoActivity; a second of idling lets its delayed work
        // start HKFbPageJobService.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent job = shadowOf(logo).getNextStartedService();
        assertEquals(HKFbPageJobService.class.getName(), job.getComponent().getClassName());

        // Starts the job service with flags 0 and start id 1.
        Robolectric.buildService(HKFbPageJobService.class, job).create().startCommand(0, 1);
        int[] shown = new int[1];
        // popups() drains on every poll, so shown adds up the starts until exactly one popup has
        // come.
        waitFor(() -> (shown[0] += popups()) == 1);
        // Showing the alarm again stores no second record.
        assertEquals(1, records(uuid));
    }

    @Test
    public void afterAnAccountSwitchOnlyTheSignedInAccountsCamerasAlarm() {
        String before = P2pCameras.raiseAlarm(CAMERA, 4, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records(before));
        String other = "other@example.com", door = "DEF-654321-FGHIJ";
        P2pCameras.addCamera(door, "IPCG1-E200-Q3", "def456");
        // A second account, with its own camera, that the app switches to.
        addToAccount(other, door, "Door", "IPCG1-E200-Q3", "def456");
        main.sendBroadcast(new Intent("com.hikam.pro.ACTION_SWITCH_USER"));
        shadowOf(Looper.getMainLooper()).idle();
        signInToMain(other);
        // Earlier notifications are cleared, so the count below covers only alarms raised after
        // the switch.
        notifications().cancelAll();

        String alarm = P2pCameras.raiseAlarm(door, 4, 0, 0);
        String firstAccounts = P2pCameras.raiseAlarm(CAMERA, 4, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, records(alarm));
        // The first account's camera still raises alarms, but none is saved for the signed-in
        // account.
        assertEquals(0, records(firstAccounts));
        assertEquals(1, shadowOf(notifications()).size());
        assertTrue(shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText().toString().startsWith("Door: "));
    }
}
