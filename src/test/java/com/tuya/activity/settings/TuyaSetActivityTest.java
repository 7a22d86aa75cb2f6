/*
 * Drives the camera settings screens under Robolectric against the in-process TuyaCloud, where one
 * camera, "cam1" named "Nursery", is added and the user is signed in before each test. Each test
 * builds an activity with the "devId" extra and clicks its views. It then calls idle() so the
 * queued work finishes, and checks both what the screen shows and what the cloud recorded.
 * tearDown calls CloudServices.start() after every test.
 */
package com.tuya.activity.settings;

import static com.tuya.TuyaCameras.EMAIL;
import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.resId;
import static com.tuya.TuyaCameras.signIn;
import static com.tuya.TuyaCameras.uid;
import static com.tuya.TuyaCameras.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.tuya.global.TuyaDevListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServices;
import standin.TuyaCloud;

/**
 * The camera's settings hub and the screens without data points: alarm push, the daily usage
 * report, rename, share and firmware update.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaSetActivityTest {

    @Before
    public void camera() {
        // The reset comes before addCamera and signIn, so the camera and the session are created
        // in a freshly reset cloud.
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        signIn();
    }

    @After
    public void tearDown() {
        CloudServices.start();
    }

    private static ActivityController<TuyaSetActivity> hub() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and it has loaded the camera named by "devId".
        return Robolectric.buildActivity(TuyaSetActivity.class, new Intent().putExtra("devId", "cam1")).setup();
    }

    @Test
    public void alarmPushSwitchesOffForTheAccount() {
        TuyaSetActivity hub = hub().get();
        ImageView push = hub.findViewById(R.id.img_receive_alarm);
        // The checkbox starts checked because the signed-in account has alarm push on.
        assertEquals(R.drawable.ic_checkbox_on, resId(push.getDrawable()));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.device_share).getVisibility());
        push.performClick();
        // Without idle() the cloud's answer would not yet have reached the checkbox, and both
        // asserts below would see the old state.
        idle();
        assertFalse(TuyaCloud.get().user(uid(EMAIL)).pushEnabled);
        assertEquals(R.drawable.ic_checkbox_off, resId(push.getDrawable()));
    }

    @Test
    public void aPushSwitchThatTheCloudRefusesComesBackAsItWas() {
        TuyaSetActivity hub = hub().get();
        ImageView push = hub.findViewById(R.id.img_receive_alarm);
        int shown = resId(push.getDrawable());
        // the session is gone, so the cloud refuses the switch
        TuyaCloud.get().reset();
        push.performClick();
        idle();
        assertEquals(View.VISIBLE, push.getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.progressBar_receive_alarm).getVisibility());
        // An icon that is visible again, a hidden progress bar and the drawable from before the
        // click together show that the refused switch left no pending or flipped state.
        assertEquals(shown, resId(push.getDrawable()));
    }

    @Test
    public void usageIsReportedOnceADay() throws InterruptedException {
        CloudServices cloud = CloudServices.start();
        // Closing the hub is what sends the usage report, and waitFor blocks until the per-day
        // flag for cam1 and today is stored.
        hub().pause().stop().destroy();
        // The same yyyy-MM-dd format as the oper_date field of the report, so the two compare as
        // equal strings.
        String today = CMD.getDateTime("yyyy-MM-dd");
        waitFor(() -> SharedPreferencesManager.getInstance().getReportDeviceOperFlag(MyApp.app, "cam1", today));
        assertEquals(1, cloud.operReports().size());
        assertEquals("cam1", cloud.operReports().get(0).get("device_id").getAsString());
        assertEquals(today, cloud.operReports().get(0).get("oper_date").getAsString());

        // A second open and close on the same day finds the flag already set, and after a short
        // wait the report count is still one.
        hub().pause().stop().destroy();
        Thread.sleep(300);
        assertEquals(1, cloud.operReports().size());
    }

    @Test
    public void renameChangesTheNameInTheCloudAndTheList() {
        TuyaSetActivity hub = hub().get();
        hub.findViewById(R.id.name_control).performClick();
        TuyaSetDeviceNameActivity rename = Robolectric.buildActivity(TuyaSetDeviceNameActivity.class,
                org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("Nursery", ((TextView) rename.findViewById(R.id.contactId)).getText().toString());
        ((EditText) rename.findViewById(R.id.contactName)).setText("Kids room");
        rename.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Kids room", TuyaCloud.get().device("cam1").name);
        // The new name must reach both the cloud's device and the TuyaDevListManager entry that
        // the app's camera list reads.
        assertEquals("Kids room", TuyaDevListManager.getInstance().get("cam1").getName());
        assertEquals(rename.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGivesTheCameraToAnotherAccount() throws TuyaCloud.Refused {
        TuyaCloud.get().loginOrRegister(uid("grandma@example.com"), "secret", true);
        TuyaDeviceShareActivity share = Robolectric.buildActivity(TuyaDeviceShareActivity.class,
                new Intent().putExtra("devId", "cam1")).setup().get();
        ((EditText) share.findViewById(R.id.et_email)).setText("nobody@example.com");
        share.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(share.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_email)).setText("grandma@example.com");
        share.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(share.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(TuyaCloud.get().device("cam1").sharedWith.contains(uid("grandma@example.com")));
    }

    @Test
    public void firmwareUpdateInstallsTheOfferedVersion() {
        TuyaCloud.get().device("cam1").verSw = "1.0.0";
        // With 1.0.0 installed and 1.1.0 offered, the update screen shows both versions and has
        // something to install.
        TuyaCloud.get().offerFirmware("cam1", "1.1.0");
        signIn();
        TuyaDevUpdateActivity update = Robolectric.buildActivity(TuyaDevUpdateActivity.class,
                new Intent().putExtra("devId", "cam1")).setup().get();
        idle();
        TextView content = update.findViewById(R.id.content_text);
        // The expected text joins the two strings and versions with five spaces between them,
        // exactly as the screen builds it.
        assertEquals(update.getString(R.string.current_version_is) + "1.0.0     " + update.getString(R.string.can_update_to) + "1.1.0",
                content.getText().toString());
        update.findViewById(R.id.button1_text).performClick();
        idle();
        assertEquals(update.getString(R.string.update_success), content.getText().toString());
        assertEquals("1.1.0", TuyaCloud.get().device("cam1").verSw);
    }
}
