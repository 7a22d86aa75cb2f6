/*
 * Drives the SDK camera from its connecting screen to the live view under Robolectric, with
 * PpsCameras playing camera "uuid-1" with password "pwd", Wi-Fi strength 80 and battery 60. Most
 * tests reach the live view through live(), which waits for the call screen to start
 * FenrofenLiveActivity and finish, then sets that screen up and waits until its preview has
 * started. Background SDK threads and main-thread callbacks both move forward only inside await,
 * which polls a condition and drains the main looper between polls. The static liveView keeps the
 * last live view's lifecycle, so tests can pause and resume it and then check the camera's stream,
 * sound, turning, talk and playback state.
 */
package com.landalia.activity.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.hikam.R;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.PpsCameras;

/**
 * The SDK camera's connecting screen and live view over the device controller and the player,
 * with the stand-in cameras (standin.PpsCameras) behind the player's native methods.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenLiveTest {
    /**
     * The camera added in setUp; tests read its stream, mute, turning, talk and playback-pause
     * state to see what the screens sent it.
     */
    private PpsCameras.Camera camera;
    /** the lifecycle of the live view that live() opened last */
    private static ActivityController<FenrofenLiveActivity> liveView;

    @Before
    public void setUp() throws Exception {
        // Clears cameras and their state from earlier tests, so each test starts with exactly one
        // online camera.
        PpsCameras.reset();
        camera = PpsCameras.addCamera("uuid-1", "pwd");
        // The settings document the controller reads back; the 80 shows up as the live view's
        // "80%" and as the read-back Wi-Fi strength.
        camera.document("/devices/settings").put("wifiStrength", 80).put("batteryPercent", 60);
    }

    @After
    public void tearDown() {
        // the device list's SDK cameras are static: the popup's test leaves none for the next test
        ContactFrag.mearDevList.clear();
    }

    /**
     * Builds the "cameraInfo" extra the call screen reads, for the same UUID as the camera in
     * setUp; a password other than "pwd" lets a test be refused.
     */
    private static CameraInfo cameraInfo(String password) {
        CameraInfo info = new CameraInfo();
        info.setDeviceUUID("uuid-1");
        info.setHostKey(password);
        info.setDeviceName("Porch");
        info.setPtz(1);
        return info;
    }

    /**
     * Polls at most 100 times, 50 ms apart, so a condition gets about five seconds; idling the
     * main looper each round delivers callbacks posted from SDK threads. The closing assert checks
     * once more, so a condition that became true on the last round still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static FenrofenCallActivity call(String password) {
        return call(new Intent(MyApp.app, FenrofenCallActivity.class).putExtra("cameraInfo", cameraInfo(password)));
    }

    private static FenrofenCallActivity call(Intent intent) {
        // setup() runs create, start and resume, so the call screen begins connecting as soon as
        // it is built.
        return Robolectric.buildActivity(FenrofenCallActivity.class, intent).setup().get();
    }

    private static FenrofenLiveActivity live() throws InterruptedException {
        return live(call("pwd"));
    }

    /** The call screen connects, opens the live view, and the preview starts. */
    private static FenrofenLiveActivity live(FenrofenCallActivity call) throws InterruptedException {
        // getNextStartedActivity hands out each started intent only once, so the reference keeps
        // the first non-null one; without it a later poll would see null again.
        AtomicReference<Intent> next = new AtomicReference<>();
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(call).getNextStartedActivity()) != null);
        assertEquals(FenrofenLiveActivity.class.getName(), next.get().getComponent().getClassName());
        // The call screen must close once it has handed over to the live view.
        assertTrue(call.isFinishing());
        // Kept in the static field so tests can pause and resume this live view afterwards.
        liveView = Robolectric.buildActivity(FenrofenLiveActivity.class, next.get()).setup();
        FenrofenLiveActivity live = liveView.get();
        // A null loading field means the preview has started, so callers see a playing screen.
        await(() -> live.loading == null);
        return live;
    }

    /**
     * Press and release buttons act on touch down and up rather than on clicks; the event sits at
     * (0, 0) with no meta state.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void connectAndPreviewReachTheLiveScreen() throws Exception {
        FenrofenLiveActivity live = live();
        // the standard stream, and the camera's settings on the screen
        assertEquals(1, camera.stream());
        await(() -> "80%".equals(((TextView) live.findViewById(R.id.tv_wifi)).getText().toString()));
        assertTrue(FenrofenUser.getInstance().getController().isConnected());
        assertEquals(View.VISIBLE, live.findViewById(R.id.steering_wheel).getVisibility());
    }

    @Test
    public void liveControlsReachTheCamera() throws Exception {
        FenrofenLiveActivity live = live();
        // the preview starts muted; the sound button turns the camera's sound on
        await(camera::isMuted);
        // One press of the sound button unmutes the camera the preview started muted.
        live.findViewById(R.id.close_voice).performClick();
        await(() -> !camera.isMuted());
        live.findViewById(R.id.video_mode_hd).performClick();
        await(() -> camera.stream() == 0);
        // While the right button is held the camera turns with value 3; releasing it sets -1.
        touch(live.findViewById(R.id.right_btn), MotionEvent.ACTION_DOWN);
        await(() -> camera.turning() == 3);
        touch(live.findViewById(R.id.right_btn), MotionEvent.ACTION_UP);
        await(() -> camera.turning() == -1);
        // The talk button needs the microphone, so the permission is granted before the press.
        shadowOf(MyApp.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        touch(live.findViewById(R.id.send_voice), MotionEvent.ACTION_DOWN);
        await(() -> camera.isTalking() && live.isTalking);
        touch(live.findViewById(R.id.send_voice), MotionEvent.ACTION_UP);
        // Advances the main looper's clock by a second, so work delayed after the release runs
        // before the check that talking stopped on both sides.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        await(() -> !camera.isTalking() && !live.isTalking);
    }

    @Test
    public void aLiveViewLeftForAMomentPlaysAgainOnItsReturn() throws Exception {
        FenrofenLiveActivity live = live();
        // a pause (the microphone's prompt, another app) saves the last frame and lets the camera go
        liveView.pause();
        // Pausing closes the stream (-1) and disconnects the controller.
        await(() -> camera.stream() == -1 && !FenrofenUser.getInstance().getController().isConnected());
        liveView.resume();
        // Resuming reconnects and reopens the standard stream on the same screen.
        await(() -> camera.stream() == 1 && FenrofenUser.getInstance().getController().isConnected());
        assertFalse(live.isFinishing());
    }

    @Test
    public void aLiveViewThatCannotConnectAgainSaysSoAndCloses() throws Exception {
        FenrofenLiveActivity live = live();
        liveView.pause();
        await(() -> !FenrofenUser.getInstance().getController().isConnected());
        // the camera goes off while the screen is away
        PpsCameras.setOnline("uuid-1", false);
        liveView.resume();
        await(live::isFinishing);
        assertTrue(ShadowToast.showedToast(live.getString(R.string.conn_fail)));
    }

    @Test
    public void snapshotAndRecordingAreWritten() throws Exception {
        FenrofenLiveActivity live = live();
        // Snapshots go to "screenshot" under the app's external files directory; exactly one .jpg
        // must appear.
        File shots = new File(MyApp.app.getExternalFilesDir(null), "screenshot");
        live.findViewById(R.id.screenshot).performClick();
        await(() -> shots.list((dir, name) -> name.endsWith(".jpg")).length == 1);

        File records = new File(MyApp.app.getExternalFilesDir(null), "hikam_record");
        // The first press starts recording and shows the REC mark; the second stops it, hides the
        // mark and leaves one non-empty .mp4 in "hikam_record".
        live.findViewById(R.id.video_record).performClick();
        await(() -> live.isRecording && live.findViewById(R.id.view_rec).getVisibility() == View.VISIBLE);
        live.findViewById(R.id.video_record).performClick();
        await(() -> !live.isRecording && live.findViewById(R.id.view_rec).getVisibility() == View.GONE);
        File[] mp4 = records.listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, mp4.length);
        assertTrue(mp4[0].length() > 0);
    }

    @Test
    public void settingWrittenThroughTheControllerIsReadBack() throws Exception {
        live();
        AtomicReference<String> written = new AtomicReference<>();
        // Written through FenrofenUser, whose controller live() has connected; a failure stores
        // its code and message, so the assert below prints them.
        FenrofenUser.getInstance().setMotionDetection(1, 2, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                written.set("ok");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                written.set(errorCode + errorMsg);
            }
        });
        await(() -> written.get() != null);
        assertEquals("ok", written.get());
        AtomicReference<DeviceParams> read = new AtomicReference<>();
        // A failed read leaves the reference null, so it shows up as await running out of time.
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                read.set(deviceParams);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        await(() -> read.get() != null);
        assertEquals(1, read.get().getMotionDetEnable());
        assertEquals(2, read.get().getMotionDetSensitivity());
        // The Wi-Fi strength still reads 80 from setUp, so the motion settings were written into
        // the same settings document that is read.
        assertEquals(80, read.get().getWifiStrength());
    }

    @Test
    public void alarmPlaybackPlaysTheRecordingOnTheSdCard() throws Exception {
        // One recording on the camera's SD card, on 2 Jan 2024 from 08:30:00 to 08:35:00, matching
        // the FenrofenRecord built below.
        camera.addRecord("20240102", "083000-083500");
        // connected as the alarm messages screen connects before it opens a recording
        FenrofenDeviceController controller = new FenrofenDeviceController();
        controller.setCameraInfo(cameraInfo("pwd"));
        FenrofenUser.getInstance().setCameraInfo(controller.getCameraInfo());
        FenrofenUser.getInstance().setController(controller);
        controller.startConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {
            }
        });
        await(controller::isConnected);
        FenrofenRecord record = new FenrofenRecord(2024, 1, 2, 8, 30, 0, 8, 35, 0, 1, true, 0);
        FenrofenAlarmPlaybackActivity playback = Robolectric.buildActivity(FenrofenAlarmPlaybackActivity.class,
                new Intent(MyApp.app, FenrofenAlarmPlaybackActivity.class).putExtra("record", record)).setup().get();
        // Playback runs on stream 0 of the camera.
        await(() -> camera.stream() == 0);
        // 08:35:00 minus 08:30:00 is five minutes, shown as "0:05:00".
        assertEquals("0:05:00", ((TextView) playback.findViewById(R.id.totalTime)).getText().toString());
        playback.findViewById(R.id.pause).performClick();
        // Each pause press toggles both the camera's playback and the screen's isPause flag.
        await(() -> camera.isPlaybackPaused() && playback.isPause);
        playback.findViewById(R.id.pause).performClick();
        await(() -> !camera.isPlaybackPaused() && !playback.isPause);
        // a drag of the bar to one minute in moves the camera there, and the bar follows its place
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Calls the seek bar listener directly, as a drag would: start tracking, move to 60
        // seconds, stop tracking.
        playback.onStartTrackingTouch(playback.seek_bar);
        playback.seek_bar.setProgress(60);
        playback.onStopTrackingTouch(playback.seek_bar);
        // once the camera has sought, the label shows the place dragged to
        await(() -> playback.tempProgress == 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:01:00", playback.nowTime.getText().toString());
        // Each poll moves the clock one second, so the bar may have run a few seconds past 60; 60
        // to 63 allows for that.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return playback.seek_bar.getProgress() >= 60 && playback.seek_bar.getProgress() <= 63;
        });
        playback.finish();
        // Closing the playback screen closes the camera's stream.
        await(() -> camera.stream() == -1);
    }

    @Test
    public void theAlarmPopupOpensTheLiveView() throws Exception {
        // The popup looks the camera up in this static list, so it holds only the one camera for
        // uuid-1.
        ContactFrag.mearDevList.clear();
        ContactFrag.mearDevList.add(cameraInfo("pwd"));
        // a camera's alarm, as FenrofenDeviceUtils shows it while the app is in front
        FenrofenAlarmPopupActivity.start(MyApp.app, "uuid-1", "", "Porch", 0);
        // The popup is started from the application context, so its intent is read from the
        // application's shadow.
        Intent alarm = shadowOf(MyApp.app).getNextStartedActivity();
        FenrofenAlarmPopupActivity popup = Robolectric.buildActivity(FenrofenAlarmPopupActivity.class, alarm).setup().get();
        assertEquals("Porch", ((TextView) popup.findViewById(R.id.alarm_id_text)).getText().toString());
        popup.findViewById(R.id.monitor_btn).performClick();
        Intent open = shadowOf(popup).getNextStartedActivity();
        assertEquals(FenrofenCallActivity.class.getName(), open.getComponent().getClassName());
        // The call screen built from the popup's intent goes on to the live view like a normal
        // one.
        live(call(open));
        assertEquals(1, camera.stream());
    }

    @Test
    public void cameraThatDoesNotAnswerEndsTheScreen() throws Exception {
        // refused at the connection: a wrong password, a camera that is off
        FenrofenCallActivity refused = call("wrong");
        // A wrong password ends the call screen without opening the live view.
        await(refused::isFinishing);
        assertNull(shadowOf(refused).getNextStartedActivity());
        PpsCameras.setOnline("uuid-1", false);
        FenrofenCallActivity off = call("pwd");
        await(off::isFinishing);
        assertNull(shadowOf(off).getNextStartedActivity());

        // lost while the video plays: the stream closes and the live view ends
        PpsCameras.setOnline("uuid-1", true);
        FenrofenLiveActivity live = live();
        assertFalse(live.isFinishing());
        PpsCameras.setOnline("uuid-1", false);
        // Losing the camera while the video plays closes the live view.
        await(live::isFinishing);
    }
}
