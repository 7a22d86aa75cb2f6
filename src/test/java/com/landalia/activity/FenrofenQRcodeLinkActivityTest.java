package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static com.landalia.widget.meariplayback.FenrofenPlayBackTest.sdkAccount;
import static com.landalia.widget.meariplayback.FenrofenPlayBackTest.signInToSdk;
import static com.landalia.widget.meariplayback.FenrofenPlayBackTest.signOutOfSdk;
import static com.landalia.widget.guide.AddDeviceGuideTest.guide;
import static com.landalia.widget.guide.AddDeviceGuideTest.qrCodeScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.hikam.R;
import com.landalia.activity.fenrofen.SetDeviceNameActivity;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.p2p.shake.ShakeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;

import standin.FenrofenCloud;

/**
 * The add-device guide of an SDK camera, from the device list's "Add camera": the QR code with the
 * Wi-Fi and a token of the cloud (stubs/standin/FenrofenCloud), which a new camera reads to join the
 * account, or never does.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenQRcodeLinkActivityTest {
    private FenrofenCloud cloud;
    /**
     * Kept for tearDown, which calls pause() on it. Every test must therefore assign it, either
     * through open or directly.
     */
    private ActivityController<FenrofenQRcodeLinkActivity> screen;

    @Before
    public void setUp() {
        cloud = FenrofenCloud.start();
        // The account already holds SN-100 "Porch", so a camera that joins becomes the second
        // entry of the list.
        cloud.addAccount(sdkAccount(EMAIL), Utils.MD5("secret"));
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
    }

    @After
    public void tearDown() {
        // its UDP port is free again for the next test
        screen.pause().stop().destroy();
        signOutOfSdk();
        // the account is the other tests' too: their sign-in finds no SDK account then
        cloud.reset();
    }

    /** The add-device guide's QR code of an SDK camera for the Wi-Fi "HomeWifi", with the cloud's token for the account. */
    private FenrofenQRcodeLinkActivity open(MainActivity main) {
        // Tab 1 of the guide must lead to this screen.
        Intent intent = qrCodeScreen(main, 1);
        assertEquals(FenrofenQRcodeLinkActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(FenrofenQRcodeLinkActivity.class, intent).setup();
        FenrofenQRcodeLinkActivity link = screen.get();
        ImageView code = link.findViewById(R.id.img_qrcode);
        // The code image is set after setup rather than during it, so it is awaited.
        waitFor(() -> code.getDrawable() != null);
        // Tapping "hear" puts up the wait dialog. One test leaves it untapped on purpose.
        link.findViewById(R.id.bt_hear).performClick();
        return link;
    }

    @Test
    public void aCameraThatReadsTheCodeJoinsAndIsNamed() throws Exception {
        MainActivity main = signInToSdk(1);
        FenrofenQRcodeLinkActivity link = open(main);
        ImageView code = link.findViewById(R.id.img_qrcode);
        // The cloud reads the code's bitmap as camera SN-200 named "Garage". A null result means
        // the code was not accepted.
        assertNotNull(cloud.scanQRCode("SN-200", "Garage", ((BitmapDrawable) code.getDrawable()).getBitmap()));

        Intent name = nextScreen(link);
        assertEquals(SetDeviceNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals(0, name.getIntExtra("type", -1));
        assertEquals("SN-200", ((CameraInfo) name.getSerializableExtra("camera")).getSnNum());
        assertTrue(guide.isFinishing());
        ListView list = main.findViewById(R.id.list_contact);
        // The new camera is second in the list, at position 1, after SN-100.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Garage", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aCameraThatNeverJoinsEndsInTheTimeout() throws Exception {
        FenrofenQRcodeLinkActivity link = open(signInToSdk(1));
        // 40 s of main-looper time with no camera joining ends in the fail dialog, and no next
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor(() -> link.getString(R.string.dialog_smartscan_fail).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
        assertNull(shadowOf(link).getNextStartedActivity());
    }

    /** A camera's "Wi-Fi set" reply to the phone's port 9988, as the cameras send it, with no model (not a P2P camera). */
    private static void replyOnPort9988() {
        ShakeData data = new ShakeData();
        data.setCmd(2);
        byte[] reply = ShakeData.getBytes(data);
        try (DatagramSocket socket = new DatagramSocket()) {
            // Sent over loopback from any free local port to port 9988.
            socket.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 9988));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aCameraThatAnswersBeforeTheToneIsConfirmedEndsTheScreen() throws Exception {
        screen = Robolectric.buildActivity(FenrofenQRcodeLinkActivity.class, qrCodeScreen(signInToSdk(1), 1)).setup();
        FenrofenQRcodeLinkActivity link = screen.get();
        // "hear" is not tapped: no wait dialog is up; the camera repeats its reply until the screen takes it
        waitFor(() -> {
            // The reply is sent inside the condition, so each poll sends it again until the screen
            // finishes.
            replyOnPort9988();
            return link.isFinishing();
        });
        assertEquals(link.getString(R.string.set_wifi_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraThatJoinsUnheardIsFoundByTheTimeoutsCheck() throws Exception {
        FenrofenQRcodeLinkActivity link = open(signInToSdk(1));
        // the phone lost its MQTT connection: the cloud's notice of the new camera never comes
        FenrofenUser.getInstance().disConnectMqttService();
        ImageView code = link.findViewById(R.id.img_qrcode);
        assertNotNull(cloud.scanQRCode("SN-200", "Garage", ((BitmapDrawable) code.getDrawable()).getBitmap()));

        // Once 40 s pass, the timeout's own check finds SN-200 in the cloud and opens the naming
        // screen, even though no notice came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        Intent name = nextScreen(link);
        assertEquals(SetDeviceNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("SN-200", ((CameraInfo) name.getSerializableExtra("camera")).getSnNum());
        assertTrue(guide.isFinishing());
    }
}
