/*
 * Drives the playback screen of a P2P camera through Robolectric against the CloudServices,
 * P2pCameras and S3Storage services that the tests start. setUp gives each test one camera whose
 * master and cloud master are EMAIL and adds it to the account. It also clears the static AWS
 * token state of PlayBackHomeActivity. openPlayback signs in, picks the camera from the device
 * list and binds AuthorizedService before building the screen. Each test reads the first-day
 * fragment of the SD card tab or the cloud tab, checks the row text built by stamp, and follows a
 * row click into PlayBackActivity.
 */
package com.landalia.widget.playback;

import static com.landalia.activity.P2pCameraTest.CAMERA;
import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.addToAccount;
import static com.landalia.activity.P2pCameraTest.choose;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hikam.R;
import com.landalia.PlayBackActivity;
import com.landalia.activity.MainActivity;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.global.AuthorizedService;
import com.landalia.global.FList;
import com.landalia.global.GlobalSerialValue;
import com.landalia.global.MyApp;
import com.landalia.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import standin.CloudServices;
import standin.P2pCameras;
import standin.S3Storage;

/**
 * A P2P camera's playback from the device list: the SD card's recordings of the last day and one
 * of them played; the cloud recordings of a camera with a plan, and the plan offered for one
 * without.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {
    /**
     * Started afresh by setUp for each test; the cloud tests set plans and recordings on it.
     */
    private CloudServices cloud;
    /**
     * The account's camera in P2pCameras; tests change its recordings or password before the
     * screen opens.
     */
    private P2pCameras.Camera camera;

    @Before
    public void setUp() {
        cloud = CloudServices.start();
        P2pCameras.reset();
        // The password given here matches the one that addToAccount stores for the account; the
        // token test breaks the match by changing only the camera's.
        camera = P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
        camera.masterAccount = EMAIL;
        camera.cloudMaster = EMAIL;
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        // the screen keeps the camera's AWS token for all its tabs in these
        PlayBackHomeActivity.awsS3Token = new CmdGetAWSTokenRes();
        // Stays false until the screen's token request ends; tearDown and the password test wait
        // for it to turn true.
        PlayBackHomeActivity.isTokenReturn = false;
        // a token that an earlier test's cloud stand-in issued is unknown to this one's
        GlobalSerialValue.getInstance().removeAWSToken(EMAIL + CAMERA);
    }

    @After
    public void tearDown() {
        // the screen's AWS token request answers into the static token before the next test renews it
        waitFor(() -> PlayBackHomeActivity.isTokenReturn);
    }

    /** Signs in, and opens the camera's playback from the device list, bound to the AWS token's service. */
    private static PlayBackHomeActivity openPlayback() {
        MainActivity main = signInToMain();
        // The device list's first entry must report online (onLineState 1) before the camera's
        // menu is used.
        waitFor(() -> FList.getInstance().get(0).onLineState == 1);
        // The assertion below checks this choice: it must start PlayBackHomeActivity.
        choose(main, 0, 7);
        Intent intent = nextScreen(main);
        assertEquals(PlayBackHomeActivity.class.getName(), intent.getComponent().getClassName());

        // The service is built with the same contact that the playback intent carries, so it
        // serves the camera being opened.
        Intent bind = new Intent(MyApp.app, AuthorizedService.class).putExtra("userId", EMAIL)
                .putExtra("contact", intent.getSerializableExtra("contact"));
        AuthorizedService service = Robolectric.buildService(AuthorizedService.class, bind).create().get();
        // Registering this binder makes a bindService to AuthorizedService from the app receive
        // this service. It is set before the activity is built and set up.
        shadowOf(MyApp.app).setComponentNameAndServiceForBindService(new ComponentName(MyApp.app, AuthorizedService.class),
                service.onBind(bind));
        return Robolectric.buildActivity(PlayBackHomeActivity.class, intent).setup().get();
    }

    /**
     * Builds the recording name as yyMMdd_HH.mm.ss_HH.mm.ss: start date, start time and end time.
     * For a start at 09:58:20 and 330 seconds, the end part is 10:03:50. The date comes only from
     * start, so a recording that crosses midnight keeps the start's date.
     */
    private static String stamp(Date start, int seconds) {
        SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss", Locale.US);
        return new SimpleDateFormat("yyMMdd", Locale.US).format(start) + "_" + time.format(start) + "_"
                + time.format(new Date(start.getTime() + seconds * 1000L));
    }

    @Test
    public void sdCardRecordingsOfTheDayAreListedAndOneIsPlayed() {
        // Two hours back keeps this recording inside the last day, which the one-day list covers.
        Date start = new Date(System.currentTimeMillis() - 2 * 3600 * 1000L);
        camera.addRecording(start, 330);
        // Thirty hours back is outside the last day, so the list must hold only the first
        // recording, as the count of 1 below requires.
        camera.addRecording(new Date(System.currentTimeMillis() - 30 * 3600 * 1000L), 60);
        PlayBackHomeActivity home = openPlayback();
        waitFor(() -> home.sdFragment != null && home.sdFragment.oneDayFragment != null
                && home.sdFragment.oneDayFragment.adapter != null && home.sdFragment.oneDayFragment.adapter.getCount() == 1);
        PlayBackManagerFragment oneDay = home.sdFragment.oneDayFragment;
        ListView list = oneDay.getView().findViewById(R.id.lv);
        // The row shows the name with colons in place of dots, followed by the length in seconds
        // in brackets.
        String shown = stamp(start, 330).replace('.', ':') + "(330s)";
        assertEquals(shown, ((TextView) oneDay.adapter.getView(0, null, list).findViewById(R.id.rName)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent play = nextScreen(home);
        assertEquals(PlayBackActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the path under /tmp/mmc/, with the dotted name and .avx.
        assertEquals("/tmp/mmc/" + stamp(start, 330) + ".avx", play.getStringExtra("fileName"));
        PlayBackActivity player = Robolectric.buildActivity(PlayBackActivity.class, play).setup().get();
        // Advancing the main looper by 329 of the 330 seconds leaves the player open; one more
        // second reaches the recording's end, and the player finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(329));
        assertTrue(!player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isFinishing());
    }

    /** The cloud tab, once its first page has the camera's recordings (or none). */
    private static PlayBackS3ManagerFragment openCloud(PlayBackHomeActivity home) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // After the switch to ViewPager page 1, the cloud tab, this waits for the fragment, its
        // one-day child and that child's adapter to exist.
        waitFor(() -> home.s3Fragment != null && home.s3Fragment.oneDayFragment != null
                && home.s3Fragment.oneDayFragment.adapter != null);
        return home.s3Fragment.oneDayFragment;
    }

    private static int imageOf(ImageView view) {
        // getCreatedFromResId gives the resource id that the drawable was made from, so it can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cloudRecordingsOfACameraWithAPlanAreListedAndOneIsPlayed() {
        // Sets a 30-day plan for C123456; the plan icon checked below must become cloudplan30d.
        cloud.setPlan("C123456", 30, "30day_cloudrecording_1month", "2030-01-31 00:00:00");
        // An hour-old, 60-second recording, so it falls in the first day's page.
        String stamp = stamp(new Date(System.currentTimeMillis() - 3600 * 1000L), 60);
        // The listing entry and the object put in S3Storage below share this key and the 1000-byte
        // size.
        cloud.addRecording("C123456", "/s3/hikam/" + stamp + ".avx", "hikam/C123456/" + stamp + "avx", 1000);
        PlayBackHomeActivity home = openPlayback();
        PlayBackS3ManagerFragment oneDay = openCloud(home);
        waitFor(() -> oneDay.adapter.getCount() == 1);
        ListView list = oneDay.getView().findViewById(R.id.lv);
        assertEquals(stamp.replace('.', ':') + "(60s)",
                ((TextView) oneDay.adapter.getView(0, null, list).findViewById(R.id.rName)).getText().toString());
        // The plan icon is waited for separately, because it can change after the list has filled.
        waitFor(() -> imageOf(home.findViewById(R.id.cloud_type)) == R.drawable.cloudplan30d);

        // the folder of the downloads, which the splash screen makes when the app starts
        new File(FileUtils.initPath(), "hikam_shortav").mkdirs();
        // The object goes into the hfclips bucket before the row is clicked, under the same key as
        // the listing.
        S3Storage.start().putObject("hfclips", "hikam/C123456/" + stamp + "avx", new byte[1000]);
        shadowOf(list).performItemClick(0);
        Intent play = nextScreen(home);
        assertEquals(PlayBackActivity.class.getName(), play.getComponent().getClassName());
        // The player gets type 2 for this cloud row, while the SD test passes a fileName.
        assertEquals(2, play.getIntExtra("type", 0));
    }

    @Test
    public void cameraWithoutAPlanHasNoCloudRecordingsAndIsToldSo() {
        PlayBackHomeActivity home = openPlayback();
        PlayBackS3ManagerFragment oneDay = openCloud(home);
        // With no plan, the refresh text becomes the free-plan message and the list stays empty.
        waitFor(() -> home.getString(R.string.no_data_cloud_free).equals(oneDay.refreshView.getText().toString()));
        assertEquals(0, oneDay.adapter.getCount());

        // Clicking that message opens a dialog whose content is the playback_no_tips text.
        oneDay.refreshView.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.playback_no_tips), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // With no plan set on CloudServices, the plan icon becomes cloudplan0d.
        waitFor(() -> imageOf(home.findViewById(R.id.cloud_type)) == R.drawable.cloudplan0d);
    }

    @Test
    public void aCameraThatRefusesItsStoredPasswordEndsTheTokenRequestWithoutAToken() {
        // the camera's password was changed on another phone: the one that the app keeps is refused,
        // and so is the query of the camera's cloud region
        camera.password = "xyz789";
        openPlayback();
        // The request still ends, and isTokenReturn turns true, but the token object is left
        // without a session token.
        waitFor(() -> PlayBackHomeActivity.isTokenReturn);
        assertNull(PlayBackHomeActivity.awsS3Token.getSessionToken());
    }
}
