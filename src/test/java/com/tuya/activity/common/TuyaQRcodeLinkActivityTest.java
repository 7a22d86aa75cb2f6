/*
 * Follows pairing a new Tuya camera by QR code. The add-device guide passes the account's pairing
 * token to TuyaQRcodeLinkActivity, which shows a QR image. After bt_hear, TuyaCloud joins cam2
 * with that token; within two seconds of main-looper time, the app opens the device-name screen
 * for cam2, finishes the guide and lists cam2 after cam1. The test also checks that cam2's owner
 * in TuyaCloud is the uid that the app signs in with.
 */
package com.tuya.activity.common;

import static com.landalia.widget.guide.AddDeviceGuideTest.guide;
import static com.landalia.widget.guide.AddDeviceGuideTest.qrCodeScreen;
import static com.tuya.TuyaCameras.EMAIL;
import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.signIn;
import static com.tuya.TuyaCameras.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.tuya.activity.settings.TuyaSetDeviceNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaQRcodeLinkActivityTest {

    @Test
    public void aCameraThatReadsThePairingCodeJoinsTheAccountAndTheDeviceList() {
        TuyaCloud.get().reset();
        // cam1 is there so that the list has one camera before pairing and two after.
        addCamera("cam1", "Nursery", "103", false);
        MainActivity main = signIn();
        // from the device list's "Add camera": the guide gets the account's pairing token for the QR screen
        Intent intent = qrCodeScreen(main, 2);
        assertEquals(TuyaQRcodeLinkActivity.class.getName(), intent.getComponent().getClassName());
        String token = intent.getStringExtra("token");
        TuyaQRcodeLinkActivity link = Robolectric.buildActivity(TuyaQRcodeLinkActivity.class, intent).setup().get();
        idle();
        assertNotNull(((ImageView) link.findViewById(R.id.img_qrcode)).getDrawable());

        link.findViewById(R.id.bt_hear).performClick();
        // The camera joins with the token taken from the intent, as a camera reading the QR image
        // would.
        TuyaCloud.get().join(token, "cam2", "Garden", Collections.singletonMap("103", true));
        // Time is advanced, not just idled, so delayed work posted within 2 seconds on the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent name = shadowOf(link).getNextStartedActivity();
        assertEquals(TuyaSetDeviceNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("cam2", name.getStringExtra("devId"));
        assertTrue(guide.isFinishing());
        assertEquals(uid(EMAIL), TuyaCloud.get().device("cam2").ownerUid);
        ListView list = main.findViewById(R.id.list_contact);
        // Row 1 is the new camera, after cam1 at row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Garden", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
    }
}
