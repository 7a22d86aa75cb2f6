package com.tuya.utils;

import static com.tuya.TuyaCameras.EMAIL;
import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.signIn;
import static com.tuya.TuyaCameras.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.MyApp;
import com.tuya.activity.settings.TuyaSetActivity;
import com.tuya.global.Constants;
import com.tuya.global.TuyaDevListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        cloud.addDevice(uid("grandma@example.com"), "cam2", "Garden", Collections.singletonMap("103", true));
        cloud.shareDevice("cam2", uid(EMAIL));
        cloud.addDevice(uid("grandma@example.com"), "cam3", "Hall", Collections.singletonMap("103", true));

        MainActivity main = signIn();

        ListView list = main.findViewById(R.id.list_contact);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[Nursery, Garden]", names.toString());
        assertTrue(TuyaDevListManager.getInstance().get("cam2").isShare);
        assertEquals(1, TuyaDevListManager.getInstance().getShareListSize());
        assertEquals("parent", cloud.user(uid(EMAIL)).nickName);
        assertTrue(Constants.PUSH_STATUS);
        List<Intent> sent = shadowOf(MyApp.app).getBroadcastIntents();
        assertEquals("com.hikam.pro.TUYA_GET_DEVICE_LIST", sent.get(sent.size() - 1).getAction());

        cloud.setOnline("cam1", false);
        com.tuya.TuyaCameras.idle();
        assertEquals(main.getString(R.string.offline),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state)).getText().toString());

        shadowOf(list).performItemClick(1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(3);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(TuyaSetActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("cam2", settings.getStringExtra("devId"));
    }

    @Test
    public void anAlarmInTheBackgroundIsNotified() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        signIn();
        long now = System.currentTimeMillis() / 1000;
        TuyaCloud.get().addAlarmMessage("cam1", now - 60, "MOVEMENT_DETECT_MSG", "");
        TuyaCloud.get().addAlarmMessage("cam1", now, "ipc_baby_cry", "");
        ContactFrag.isToastAlarm = false;
        TuyaUtils.getAlarmDetectionMessageList("cam1", "Nursery", now - 3600, now, 1);
        com.tuya.TuyaCameras.idle();
        ContactFrag.isToastAlarm = true;
        NotificationManager manager = (NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("cam1".hashCode());
        String text = shadowOf(notification).getContentText().toString();
        assertTrue(text, text.startsWith("Nursery: " + MyApp.app.getString(R.string.baby_crying) + " "));
    }
}
