package com.landalia.widget.meariplayback;

import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.choose;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import standin.CloudServices;
import standin.FenrofenCloud;
import standin.PpsCameras;

/**
 * The playback of an SDK camera: from the device list, its SD card's recordings of the day, one of
 * them played; the days of the month with recordings and a day picked in the calendar; and its
 * recordings in the SDK's cloud. The camera is the stand-in's (standin.PpsCameras) behind the
 * player, the cloud stubs/standin/FenrofenCloud.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenPlayBackTest {
    private static final String SN = "SN-300";
    private FenrofenCloud cloud;
    private String deviceID;
    private PpsCameras.Camera camera;
    /**
     * Set once per test instance, so every record added and every row expected in a test uses the
     * same day.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

    /** The account of the SDK that the app derives from the e-mail (lower case, as the SDK sends it). */
    public static String sdkAccount(String email) {
        return new EncryptDESUtil(EncryptDESUtil.key).encrypt(email).toLowerCase();
    }

    /** Signs in (EMAIL, "secret") and waits for the account's SDK cameras and the MQTT connection. */
    public static MainActivity signInToSdk(int cameras) throws InterruptedException {
        MainActivity main = signInToMain();
        // The device list and the MQTT connection are both filled in from other threads, so the
        // wait is on both.
        waitFor(() -> ContactFrag.mearDevList.size() == cameras && FenrofenUser.getInstance().isMqttConnected());
        // the subscription follows the connection
        Thread.sleep(300);
        return main;
    }

    /** The SDK's session, requests and MQTT connection live as long as the process. */
    public static void signOutOfSdk() {
        FenrofenSdk.getInstance().cancelAllRequest();
        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        // The list is static: left filled, it would carry this camera into the next test's
        // exact-size wait.
        ContactFrag.mearDevList.clear();
    }

    @Before
    public void setUp() {
        cloud = FenrofenCloud.start();
        cloud.addAccount(sdkAccount(EMAIL), Utils.MD5("secret"));
        deviceID = cloud.bindCamera(sdkAccount(EMAIL), SN, "Porch");
        PpsCameras.reset();
        // the cloud hands the app no password for the camera
        camera = PpsCameras.addCamera(UUID.nameUUIDFromBytes(SN.getBytes(StandardCharsets.UTF_8)).toString(), "");
        // Cleared here too, because signInToSdk waits for the list to reach exactly the given
        // size.
        ContactFrag.mearDevList.clear();
    }

    @After
    public void tearDown() {
        signOutOfSdk();
        // the account is the other tests' too: their sign-in finds no SDK account then
        cloud.reset();
    }

    /** The camera's playback from the device list's menu. */
    private static ActivityController<FenrofenPlayBackHomeActivity> openPlayback() throws InterruptedException {
        MainActivity main = signInToSdk(1);
        ListView list = main.findViewById(R.id.list_contact);
        // The SDK camera is the list's last row, and entry 4 of its menu opens the playback.
        choose(main, list.getAdapter().getCount() - 1, 4);
        return Robolectric.buildActivity(FenrofenPlayBackHomeActivity.class, nextScreen(main)).setup();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.rName)).getText().toString();
    }

    private String day(String time) {
        // Turns today's yyyyMMdd into yyyy-MM-dd followed by the given time, which is the form of
        // the rows' text.
        return today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6) + " " + time;
    }

    @Test
    public void theDaysRecordingsAreListedAndOnePlays() throws Exception {
        CloudServices services = CloudServices.start();
        camera.addRecord(today, "083000-083500");
        camera.addRecord(today, "101500-102000");
        ActivityController<FenrofenPlayBackHomeActivity> controller = openPlayback();
        FenrofenPlayBackHomeActivity home = controller.get();
        FenrofenPlayBackManagerFragment oneDay = home.sdFragment.oneDayFragment;
        waitFor(() -> oneDay.list.size() == 2);
        ListView list = oneDay.getView().findViewById(R.id.lv);
        // The rows run newest first, the reverse of the order in which the records were added.
        assertEquals(day("10:15:00--10:20:00"), rowText(list, 0));
        assertEquals(day("08:30:00--08:35:00"), rowText(list, 1));

        shadowOf(list).performItemClick(1);
        // The main looper is run three seconds ahead so that the screen the click starts is there
        // to be looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent open = nextScreen(home);
        ActivityController<FenrofenPlaybackLiveActivity> player = Robolectric.buildActivity(FenrofenPlaybackLiveActivity.class, open).setup();
        FenrofenPlaybackLiveActivity playback = player.get();
        waitFor(() -> camera.stream() == 0 && playback.loading == null);
        // From 08:30:00 to 08:35:00 is five minutes, shown as H:mm:ss.
        assertEquals("0:05:00", ((TextView) playback.findViewById(R.id.totalTime)).getText().toString());
        playback.findViewById(R.id.pause).performClick();
        waitFor(() -> camera.isPlaybackPaused() && playback.isPause);
        playback.findViewById(R.id.pause).performClick();
        waitFor(() -> !camera.isPlaybackPaused() && !playback.isPause);
        // a drag of the bar to two minutes in moves the camera there, and the bar follows its place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        playback.onStartTrackingTouch(playback.seek_bar);
        // The bar counts seconds: 120 is 0:02:00.
        playback.seek_bar.setProgress(120);
        playback.onStopTrackingTouch(playback.seek_bar);
        // once the camera has sought, the label shows the place dragged to
        waitFor(() -> playback.tempProgress == 120);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:02:00", playback.nowTime.getText().toString());
        // The bar keeps moving while playing, so up to three seconds past 120 are accepted.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return playback.seek_bar.getProgress() >= 120 && playback.seek_bar.getProgress() <= 123;
        });
        // closed, the screen stops the playback
        playback.findViewById(R.id.iv_close).performClick();
        // The player is taken down only after the close button, so that the stop comes from the
        // screen.
        player.pause().stop().destroy();
        waitFor(() -> camera.stream() == -1);

        // leaving the playback reports the day's use of the camera
        controller.pause().stop().destroy();
        // One report for the day's use, sent only once the home screen is destroyed.
        waitFor(() -> services.operReports().size() == 1);
        assertEquals(deviceID, services.operReports().get(0).get("device_id").getAsString());
        // This screen's use is reported with oper_type 2.
        assertEquals(2, services.operReports().get(0).get("oper_type").getAsInt());
    }

    @Test
    public void aDayPickedInTheCalendarListsItsRecordings() throws Exception {
        camera.addRecord(today, "083000-083500");
        FenrofenPlayBackHomeActivity home = openPlayback().get();
        FenrofenPlayBackSdFragment sd = home.sdFragment;
        // the tab of the custom query opens the calendar, whose days with recordings can be picked
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sd.getView().findViewById(R.id.tabs)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        CustomQueryFragment custom = sd.customFragment;
        assertEquals(View.VISIBLE, custom.getView().findViewById(R.id.calendar_layout).getVisibility());
        ViewGroup days = (ViewGroup) ((ViewGroup) custom.getView().findViewById(R.id.calendarView)).getChildAt(1);
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The cells start with the 1st at index 0, so today is dayOfMonth - 1.
        View todayCell = days.getChildAt(dayOfMonth - 1);
        // Any other day of the month has no recordings; the 2nd is used when today is the 1st.
        View otherCell = days.getChildAt(dayOfMonth == 1 ? 1 : 0);
        // The month's days are filled in from the camera's answer, so the test waits for today's
        // cell to reach full alpha. Days without recordings stay at 0.3.
        waitFor(() -> todayCell.getAlpha() == 1f);
        assertEquals(0.3f, otherCell.getAlpha(), 0f);

        todayCell.performClick();
        waitFor(() -> custom.list.size() == 1);
        assertEquals(day("08:30:00--08:35:00"), rowText(custom.getView().findViewById(R.id.lv), 0));
    }

    @Test
    public void theCloudListShowsTheCloudsRecordings() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 30);
        cloud.addCloudRecording(deviceID, start.getTime(), 5);
        // The second recording is three days earlier, so the month's list holds it and the day's
        // list does not.
        start.add(Calendar.DATE, -3);
        cloud.addCloudRecording(deviceID, start.getTime(), 10);
        signInToSdk(1);
        // The cloud tabs are hosted in a plain activity with the first camera of the signed-in
        // list, not opened from the list's menu.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FenrofenPlayBackCloudFragment cloudTabs = FenrofenPlayBackCloudFragment.newInstance(ContactFrag.mearDevList.get(0));
        // commitNow creates the fragment's views at once, so the wait below can read them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cloudTabs).commitNow();

        // listed once each day asked has answered
        waitFor(() -> cloudTabs.monthFragment.getView().findViewById(R.id.widget_loading).getVisibility() == View.GONE
                && cloudTabs.dayFragment.getView().findViewById(R.id.widget_loading).getVisibility() == View.GONE);
        assertEquals(1, cloudTabs.dayFragment.list.size());
        assertEquals(2, cloudTabs.monthFragment.list.size());
        ListView days = cloudTabs.dayFragment.getView().findViewById(R.id.lv);
        assertEquals(day("08:30:00--08:35:00"), rowText(days, 0));
        // start was moved back three days above, so this is the earlier recording's date.
        String earlier = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime());
        ListView month = cloudTabs.monthFragment.getView().findViewById(R.id.lv);
        assertEquals(day("08:30:00--08:35:00"), rowText(month, 0));
        assertEquals(earlier + " 08:30:00--08:40:00", rowText(month, 1));
    }
}
