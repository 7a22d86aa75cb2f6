package com.tuya.utils;

import static com.tuya.TuyaCameras.EMAIL;
import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.signIn;
import static com.tuya.TuyaCameras.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.hikam.R;
import com.landalia.activity.LogoActivity;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.HKFbMessagingService;
import com.landalia.global.MyApp;
import com.tuya.activity.common.TuyaAlarmActivity;
import com.tuya.activity.live.TuyaCallActivity;
import com.tuya.activity.settings.TuyaSetActivity;
import com.tuya.global.Constants;
import com.tuya.global.TuyaDevListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaUtilsTest {

    @Test
    public void signInFillsTheDeviceListWithOwnAndSharedCameras() {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.reset();
        addCamera("cam1", "Nursery", "103", false);
        // cam2 belongs to another account but is shared with the signed-in one. cam3 also belongs
        // to that account but is not shared, so it must stay out of the list.
        cloud.addDevice(uid("grandma@example.com"), "cam2", "Garden", Collections.singletonMap("103", true));
        cloud.shareDevice("cam2", uid(EMAIL));
        cloud.addDevice(uid("grandma@example.com"), "cam3", "Hall", Collections.singletonMap("103", true));

        MainActivity main = signIn();

        ListView list = main.findViewById(R.id.list_contact);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        // The account's own camera comes first, then the shared one, and cam3 is left out.
        assertEquals("[Nursery, Garden]", names.toString());
        assertTrue(TuyaDevListManager.getInstance().get("cam2").isShare);
        assertEquals(1, TuyaDevListManager.getInstance().getShareListSize());
        assertEquals("parent", cloud.user(uid(EMAIL)).nickName);
        assertTrue(Constants.PUSH_STATUS);
        List<Intent> sent = new ArrayList<>(shadowOf(MyApp.app).getBroadcastIntents());
        // the camera SDK's sign-in answers on its own thread, before or after the Tuya list
        sent.removeIf(intent -> intent.getAction().startsWith("com.hikam.pro.FENROFEN_"));
        // Once the camera SDK's broadcasts are dropped, the Tuya device list broadcast must be the
        // last one left.
        assertEquals("com.hikam.pro.TUYA_GET_DEVICE_LIST", sent.get(sent.size() - 1).getAction());

        cloud.setOnline("cam1", false);
        com.tuya.TuyaCameras.idle();
        // Taking the camera offline on the cloud updates row 0's state text after idle, with no
        // reload by the test.
        assertEquals(main.getString(R.string.offline),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state)).getText().toString());

        shadowOf(list).performItemClick(1);
        // Row 1 is cam2, and entry 3 of that row's dialog starts TuyaSetActivity with cam2 as
        // devId.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(3);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(TuyaSetActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("cam2", settings.getStringExtra("devId"));
    }

    @Test
    public void aRemovedCameraIsGoneFromTheListAndTheCloud() {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.reset();
        addCamera("cam1", "Nursery", "103", false);
        cloud.addDevice(uid("grandma@example.com"), "cam2", "Garden", Collections.singletonMap("103", true));
        cloud.shareDevice("cam2", uid(EMAIL));
        MainActivity main = signIn();
        ListView list = main.findViewById(R.id.list_contact);

        // the account's own camera leaves the cloud, a shared one only the account
        for (int left = 1; left >= 0; left--) {
            shadowOf(list).performItemClick(0);
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(4);
            com.tuya.TuyaCameras.idle();
            assertEquals(left, list.getAdapter().getCount());
        }
        assertNull(cloud.device("cam1"));
        // cam2 still exists on the cloud; only its share with this account is gone.
        assertTrue(cloud.device("cam2").sharedWith.isEmpty());
    }

    /** A push message of the Tuya camera, as it reaches the app. */
    private static void push(String devId) {
        Bundle data = new Bundle();
        data.putString("devId", devId);
        // Only devId is put in the message data; the camera name and alarm kind the tests see come
        // from the cloud's device and alarm message.
        Robolectric.buildService(HKFbMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        com.tuya.TuyaCameras.idle();
    }

    @Test
    public void aCamerasPushPopsUpItsAlarmWhoseMonitorOpensTheLiveView() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        signIn();
        // The alarm message carries the current time in seconds and the type "ipc_baby_cry".
        TuyaCloud.get().addAlarmMessage("cam1", System.currentTimeMillis() / 1000, "ipc_baby_cry", "");
        push("cam1");
        // The pop-up is read from MyApp.app's shadow, not from an activity's, because the app
        // context starts it.
        Intent popup = shadowOf(MyApp.app).getNextStartedActivity();
        assertEquals(TuyaAlarmActivity.class.getName(), popup.getComponent().getClassName());
        TuyaAlarmActivity alarm = Robolectric.buildActivity(TuyaAlarmActivity.class, popup).setup().get();
        assertEquals("Nursery", ((TextView) alarm.findViewById(R.id.alarm_id_text)).getText().toString());
        alarm.findViewById(R.id.monitor_btn).performClick();
        Intent live = shadowOf(alarm).getNextStartedActivity();
        assertEquals(TuyaCallActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void aCamerasPushThatIsNotPoppedUpIsNotifiedAndOpensTheApp() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        signIn();
        long now = System.currentTimeMillis() / 1000;
        TuyaCloud.get().addAlarmMessage("cam1", now - 60, "MOVEMENT_DETECT_MSG", "");
        TuyaCloud.get().addAlarmMessage("cam1", now, "ipc_baby_cry", "");
        // With isToastAlarm false the push becomes a notification instead of a pop-up. The static
        // flag is set back to true right after, so later tests see the default.
        ContactFrag.isToastAlarm = false;
        push("cam1");
        ContactFrag.isToastAlarm = true;
        NotificationManager manager = (NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash of the device id.
        Notification notification = shadowOf(manager).getNotification("cam1".hashCode());
        String text = shadowOf(notification).getContentText().toString();
        // The text uses the newer baby-cry message, not the motion one from 60 seconds before: the
        // camera name, a colon, the baby_crying text and a space, with the rest left unchecked.
        assertTrue(text, text.startsWith("Nursery: " + MyApp.app.getString(R.string.baby_crying) + " "));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the app at LogoActivity, not at the alarm.
        assertEquals(LogoActivity.class.getName(), tap.getComponent().getClassName());
    }
}
