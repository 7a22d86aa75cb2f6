/*
 * Walks the add-device guide from a signed-in device list, with LanCameras answering on loopback
 * and P2pCameras holding each camera's password and Wi-Fi. Tests follow the guide through the
 * local search list, access point mode or the QR code screen, and end either in connectAndShow,
 * which checks the device list and the stored password, or on the waiting and failure screens.
 * Each screen this class opens goes through open(), which records its controller so tearDown can
 * pause, stop and destroy them and then stop the ShakeManager search. qrCodeScreen is static and
 * keeps its Wi-Fi screen in the static guide field.
 */
package com.landalia.widget.guide;

import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.p2p.shake.ShakeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.LanCameras;
import standin.P2pCameras;

/**
 * The add-device guide from the device list: a camera found on the local network, a new camera
 * that reads the QR code and answers on port 9988, and one that never answers. The cameras are
 * the stand-in's (stubs/standin/LanCameras) on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuideTest {
    /**
     * The camera ID used to join, scan and look up the camera in P2pCameras and in the saved
     * contacts.
     */
    private static final String CAMERA = "EUCAM-123456-ABCDE";
    private static final String MODEL = "IPCG1-E200-Q3";

    /**
     * Controllers of every screen opened through open(), closed in order in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private LanCameras lan;

    @Before
    public void setUp() throws InterruptedException {
        P2pCameras.reset();
        // Starts the loopback cameras afresh; cameras join later through lan.join or scanQRCode.
        lan = LanCameras.start();
        // a search that an earlier test left stops within its one-second step, and its end stops
        // whichever search runs then (ShakeThread's sender): let it end before this test searches
        ShakeManager.getInstance().stopShaking();
        // 1100 ms is longer than the one-second step, so an earlier search has ended before this
        // test starts its own.
        Thread.sleep(1100);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        ShakeManager.getInstance().stopShaking();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checking the class name first makes a wrong next screen fail with both names instead of
        // a cast or setup error.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private IndexGuideActivity openGuide(MainActivity main) {
        main.findViewById(R.id.btn_add_device).performClick();
        // nextScreen reads the intent the device list started when "Add camera" was pressed.
        return open(IndexGuideActivity.class, nextScreen(main));
    }

    /** Names the camera, types its password and leaves the guide for the device list with it. */
    private void connectAndShow(GuideConnectActivity connect, MainActivity main) {
        ((EditText) connect.findViewById(R.id.et_name)).setText("Garden");
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("abc123");
        // Saving opens the completion screen; its live button must close both guide screens.
        connect.findViewById(R.id.bt_save).performClick();
        AddCompleteActivity complete = open(AddCompleteActivity.class, nextScreen(connect));
        complete.findViewById(R.id.rl_live).performClick();
        assertTrue(connect.isFinishing() && complete.isFinishing());

        ListView list = main.findViewById(R.id.list_contact);
        // The device list refreshes asynchronously, so this waits for the one saved camera.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Garden", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        // The password is saved under the signed-in account and the camera ID.
        assertEquals("abc123", DataManager.findContactByActiveUserAndContactId(MyApp.app, EMAIL, CAMERA).contactPassword);
    }

    @Test
    public void cameraOnTheNetworkIsAddedAndShowsInTheDeviceList() {
        // A camera already on the network with password "abc123".
        lan.join(CAMERA, MODEL, "abc123");
        MainActivity main = signInToMain();
        IndexGuideActivity index = openGuide(main);
        ListView found = index.findViewById(R.id.list_local_device);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The search list shows the found camera once, under the name "M123456".
        assertEquals("M123456", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.text_name)).getText().toString());

        found.getAdapter().getView(0, null, found).performClick();
        GuideConnectActivity connect = open(GuideConnectActivity.class, nextScreen(index));
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("wrong1");
        connect.findViewById(R.id.bt_save).performClick();
        waitFor(() -> connect.getString(R.string.password_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        connectAndShow(connect, main);
        // Leaving the guide also closes the search screen.
        assertTrue(index.isFinishing());
    }

    @Test
    public void cameraWithoutPasswordGetsTheNewOne() {
        // A camera with no password, so the guide asks for a new one.
        lan.join(CAMERA, MODEL, null);
        MainActivity main = signInToMain();
        IndexGuideActivity index = openGuide(main);
        ListView found = index.findViewById(R.id.list_local_device);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).performClick();
        Intent next = nextScreen(index);
        assertTrue(next.getBooleanExtra("isCreatePassword", false));
        GuideConnectActivity connect = open(GuideConnectActivity.class, next);
        ((EditText) connect.findViewById(R.id.et_pwd)).setText("abc");
        connect.findViewById(R.id.bt_save).performClick();
        // "abc" is refused at once as too short, before anything goes to the camera.
        assertEquals(connect.getString(R.string.new_pwd_too_short), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        connectAndShow(connect, main);
        // The new password reaches the camera itself, not only the saved contact.
        assertEquals("abc123", P2pCameras.find(CAMERA).password);
    }

    @Test
    public void cameraInAccessPointModeIsHandedTheWifiAndAdded() {
        lan.join(CAMERA, MODEL, "abc123");
        // The camera reports one nearby network, "HomeWifi", which the done screen's search lists.
        P2pCameras.find(CAMERA).seeWifi("HomeWifi", 1, 3);
        MainActivity main = signInToMain();
        IndexGuideActivity index = openGuide(main);
        index.findViewById(R.id.bt_ap_mode).performClick();
        ApModeGuideActivity apMode = open(ApModeGuideActivity.class, nextScreen(index));
        apMode.findViewById(R.id.bt_next).performClick();
        ApModeGuideDoneActivity done = open(ApModeGuideDoneActivity.class, nextScreen(apMode));
        ((EditText) done.findViewById(R.id.et_pwd)).setText("abc123");
        ((EditText) done.findViewById(R.id.et_wifi_pwd)).setText("wifi-secret");
        // Searching lists the networks the camera reports, here just one.
        done.findViewById(R.id.bt_search).performClick();
        ListView networks = done.findViewById(R.id.list_wifi);
        waitFor(() -> networks.getAdapter().getCount() == 1);

        networks.getAdapter().getView(0, null, networks).performClick();
        // Choosing the network opens a dialog; its OK button hands the Wi-Fi to the camera and
        // moves on to waiting.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent wait = nextScreen(done);
        assertEquals(WaitForDevOnlinActivity.class.getName(), wait.getComponent().getClassName());
        // Access point mode opens the waiting screen with options 1.
        assertEquals(1, wait.getIntExtra("options", 0));
        // The camera received the SSID and Wi-Fi password, and the contact is saved with the
        // camera's password.
        assertEquals("HomeWifi", P2pCameras.find(CAMERA).wifiSsid);
        assertEquals("wifi-secret", P2pCameras.find(CAMERA).wifiPassword);
        assertEquals("abc123", DataManager.findContactByActiveUserAndContactId(MyApp.app, EMAIL, CAMERA).contactPassword);
    }

    /** The Wi-Fi screen of the last guide that qrCodeScreen went through, left open as the user leaves it. */
    public static AirLinkGuideActivity guide;

    /**
     * From the device list's "Add camera" to the QR screen of the camera family picked (0 P2P, 1 the
     * camera SDK's, 2 Tuya), with the Wi-Fi "HomeWifi" typed: that screen's intent.
     */
    public static Intent qrCodeScreen(MainActivity main, int family) {
        main.findViewById(R.id.btn_add_device).performClick();
        ActivityController<IndexGuideActivity> index = Robolectric.buildActivity(IndexGuideActivity.class, nextScreen(main)).setup();
        index.get().findViewById(R.id.bt_qrcode).performClick();
        // The QR button opens a dialog listing the camera families; the item at position family
        // picks one.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(family);
        ActivityController<AirLinkGuideActivity> airLink = Robolectric.buildActivity(AirLinkGuideActivity.class, nextScreen(index.get())).setup();
        ((EditText) airLink.get().findViewById(R.id.et_ssid)).setText("HomeWifi");
        ((EditText) airLink.get().findViewById(R.id.et_wifi_pwd)).setText("wifi-secret");
        airLink.get().findViewById(R.id.bt_next).performClick();
        // an SDK or Tuya camera's screen opens once its cloud has handed out the pairing token
        waitFor(() -> shadowOf(airLink.get()).peekNextStartedActivity() != null);
        Intent qrCode = nextScreen(airLink.get());
        // The Wi-Fi screen is paused and stopped but not destroyed, as a user leaving it would;
        // the guide screen is destroyed.
        guide = airLink.pause().stop().get();
        index.pause().stop().destroy();
        // Stops the local search the guide started, so it does not run into later steps.
        ShakeManager.getInstance().stopShaking();
        return qrCode;
    }

    private HikamShowQRcodeActivity showQRCode(MainActivity main) {
        // Family 0 is the P2P camera's QR screen.
        return open(HikamShowQRcodeActivity.class, qrCodeScreen(main, 0));
    }

    @Test
    public void cameraThatReadsTheQRCodeAnswersAndIsAdded() {
        MainActivity main = signInToMain();
        HikamShowQRcodeActivity qrCode = showQRCode(main);
        ImageView image = qrCode.findViewById(R.id.img_qrcode);
        // The camera reads the bitmap the screen shows, joins the network named in it, and returns
        // that SSID; the Wi-Fi password also reaches it.
        assertEquals("HomeWifi", lan.scanQRCode(CAMERA, MODEL, "abc123", ((BitmapDrawable) image.getDrawable()).getBitmap()));
        assertEquals("wifi-secret", P2pCameras.find(CAMERA).wifiPassword);

        Intent next = nextScreen(qrCode);
        // Once the camera answers, the QR screen opens the connect screen and finishes.
        assertTrue(qrCode.isFinishing());
        connectAndShow(open(GuideConnectActivity.class, next), main);
    }

    @Test
    public void cameraThatNeverAnswersEndsInTheFailureScreen() {
        MainActivity main = signInToMain();
        HikamShowQRcodeActivity qrCode = showQRCode(main);
        // "Heard" on the QR screen moves to waiting for the camera to come online.
        qrCode.findViewById(R.id.bt_hear).performClick();
        WaitForDevOnlinActivity wait = open(WaitForDevOnlinActivity.class, nextScreen(qrCode));
        // Nothing is started at 59 seconds; at 60 the failure screen opens and the waiting screen
        // closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(null, shadowOf(wait).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        open(AddFailActivity.class, nextScreen(wait));
        assertTrue(wait.isFinishing());
    }

    @Test
    public void aWaitLeftBeforeAnyCameraAnswersLetsGoAndOpensNoFailureScreenLater() {
        MainActivity main = signInToMain();
        HikamShowQRcodeActivity qrCode = showQRCode(main);
        qrCode.findViewById(R.id.bt_hear).performClick();
        ActivityController<WaitForDevOnlinActivity> wait = Robolectric.buildActivity(WaitForDevOnlinActivity.class, nextScreen(qrCode)).setup();
        // The waiting screen holds a multicast lock to hear the camera and must release it when
        // destroyed.
        assertTrue(wait.get().multicastLock.isHeld());
        wait.get().findViewById(R.id.back_btn).performClick();
        wait.pause().stop().destroy();
        assertFalse(wait.get().multicastLock.isHeld());
        // After the screen is left, a full 60 seconds later still opens no failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(wait.get()).getNextStartedActivity());
    }
}
