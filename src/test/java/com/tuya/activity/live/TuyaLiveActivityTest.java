/*
 * Covers a Tuya camera from its alarm popup, through TuyaCallActivity, which connects and then
 * starts TuyaLiveActivity, to the live view's controls. camera() resets TuyaCloud, gives it cam1
 * with the data points that the live view reads, signs in and sets ContactFrag.isToastAlarm to
 * true. The tests check the popup's texts, the stream text in TuyaCameraView, data-point writes
 * back to TuyaCloud, and saved screenshots and recordings. They also cover a camera that is
 * offline and a live view opened after the P2P connection is released.
 */
package com.tuya.activity.live;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.pick;
import static com.tuya.TuyaCameras.resId;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.MyApp;
import com.landalia.utils.FileUtils;
import com.tuya.activity.common.TuyaAlarmActivity;
import com.tuya.global.TuyaCameraP2PManage;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.utils.TuyaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.TuyaCloud;

/**
 * The alarm popup, the connecting screen and the live view of a Tuya camera.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaLiveActivityTest {

    /**
     * Kept for pick, which opens screens from this device list.
     */
    private MainActivity main;

    @Before
    public void camera() {
        TuyaCloud.get().reset();
        // the points that the live view shows: temperature in °C, lights, music
        addCamera("cam1", "Nursery", "239", "0", "237", 215, "240", 300, "241", 150, "238", 700, "242", 860, "243", 590,
                "244", true, "245", true, "138", false, "247", false, "233", "0", "234", "3", "232", "0", "160", 5);
        main = signIn();
        // Set before each test; the last test checks that it is still true after the live view is
        // destroyed.
        ContactFrag.isToastAlarm = true;
    }

    /** the connecting screen, which opens the live view once the camera answers */
    private static TuyaCallActivity call(Intent intent) {
        TuyaCallActivity call = Robolectric.buildActivity(TuyaCallActivity.class, intent).setup().get();
        // One second of main-looper time lets the connecting screen's delayed steps run, ending
        // with it either starting the live view or finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return call;
    }

    private static String text(TuyaLiveActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void anAlarmPopsUpAndItsMonitorButtonOpensTheLiveView() {
        long now = System.currentTimeMillis() / 1000;
        TuyaCloud.get().addAlarmMessage("cam1", now, "ipc_baby_cry", "");
        // Fetching the last minute's messages for cam1 starts the alarm popup from the app
        // context, which is why it is read from the app's started activities below.
        TuyaUtils.getAlarmDetectionMessageList("cam1", "Nursery", now - 60, now, 1);
        idle();
        TuyaAlarmActivity alarm = Robolectric.buildActivity(TuyaAlarmActivity.class,
                shadowOf(MyApp.app).getNextStartedActivity()).setup().get();
        assertEquals("Nursery", ((TextView) alarm.findViewById(R.id.alarm_id_text)).getText().toString());
        // The popup names the camera and shows the baby_crying text for ipc_baby_cry.
        assertEquals(alarm.getString(R.string.baby_crying), ((TextView) alarm.findViewById(R.id.alarm_type_text)).getText().toString());

        alarm.findViewById(R.id.monitor_btn).performClick();
        TuyaCallActivity call = call(shadowOf(alarm).getNextStartedActivity());
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(TuyaLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("cam1", live.getStringExtra("devId"));
        // The connecting screen finishes once it has started the live view.
        assertTrue(call.isFinishing());
    }

    @Test
    public void theLiveViewShowsTheCameraSetsItsPointsAndSavesPicturesAndRecordings() {
        // Granted so the app may write the screenshot and recording files checked below.
        shadowOf(MyApp.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TuyaCallActivity call = call(pick(main, 0));
        TuyaLiveActivity live = Robolectric.buildActivity(TuyaLiveActivity.class, shadowOf(call).getNextStartedActivity()).setup().get();
        idle();
        // createdView is the TextView in which TuyaCameraView shows the stream: device, live and
        // quality.
        TextView video = (TextView) ((TuyaCameraView) live.findViewById(R.id.video_view)).createdView();
        assertEquals("cam1 live SD", video.getText().toString());
        assertEquals("100%", text(live, R.id.tv_wifi));
        assertEquals("21.5℃", text(live, R.id.tv_temperature));

        // HD switches the stream, and the text follows from SD to HD.
        live.findViewById(R.id.video_mode_hd).performClick();
        idle();
        assertEquals("cam1 live HD", video.getText().toString());

        // music on, from the music dialog: the camera reports it back and the live view shows it
        live.findViewById(R.id.iv_music).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pause).performClick();
        idle();
        // Data point 233 goes from "0" to "1" in TuyaCloud, and the icon follows the reported
        // value.
        assertEquals("1", TuyaCloud.get().dps("cam1").get("233"));
        assertEquals(R.drawable.ic_music_open, resId(((ImageView) live.findViewById(R.id.iv_music)).getDrawable()));

        live.findViewById(R.id.screenshot).performClick();
        idle();
        assertEquals(live.getString(R.string.capture_success), ShadowToast.getTextOfLatestToast());
        // Exactly one .jpg must be in the screenshot folder.
        assertEquals(1, new File(FileUtils.buildTuyaScreenshotPath()).listFiles((dir, name) -> name.endsWith(".jpg")).length);

        // The first click starts recording; the second ends it and saves one non-empty .mp4.
        live.findViewById(R.id.video_record).performClick();
        idle();
        live.findViewById(R.id.video_record).performClick();
        idle();
        assertEquals(live.getString(R.string.record_success), ShadowToast.getTextOfLatestToast());
        File[] recordings = new File(FileUtils.buildTuyaMP4RecordFile()).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].length() > 0);
    }

    @Test
    public void aCameraThatDoesNotAnswerClosesTheConnectingScreen() {
        // With cam1 offline, the connecting screen shows conn_fail, finishes and starts nothing.
        TuyaCloud.get().setOnline("cam1", false);
        TuyaCallActivity call = call(new Intent().putExtra("devId", "cam1"));
        assertEquals(call.getString(R.string.conn_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        assertNull(shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void aLiveViewWithoutAConnectionSaysSoAndSurvivesTheDirectionPadAndLeaving() {
        // no P2P connection for the camera, as when Android brings the live view back in a new
        // process without the connecting screen
        TuyaCameraP2PManage.getInstance().release();
        // Built directly with devId, so no connecting screen runs first, and the not_support toast
        // appears during setup.
        ActivityController<TuyaLiveActivity> controller = Robolectric.buildActivity(TuyaLiveActivity.class,
                new Intent().putExtra("devId", "cam1")).setup();
        TuyaLiveActivity live = controller.get();
        assertEquals(live.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());

        // steering_wheel is clicked first, then top_btn gets a press of 50 ms with no connection
        // to send it to.
        live.findViewById(R.id.steering_wheel).performClick();
        long now = SystemClock.uptimeMillis();
        live.findViewById(R.id.top_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.findViewById(R.id.top_btn).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // the user leaves the screen
        controller.pause().stop().destroy();
        // Leaving the live view must leave isToastAlarm true, as camera() set it.
        idle();
        assertTrue(ContactFrag.isToastAlarm);
    }
}
