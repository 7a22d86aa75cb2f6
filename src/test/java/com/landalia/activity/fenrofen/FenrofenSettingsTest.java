package com.landalia.activity.fenrofen;

import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.openFromList;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.reportedOnceADay;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.sdkAccount;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.signOut;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.signedIn;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IPlaybackDaysCallback;
import com.google.gson.JsonObject;
import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.FenrofenDeviceUtils;
import com.landalia.utils.Utils;
import com.landalia.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.FenrofenCloud;
import standin.PpsCameras;

/**
 * The settings of an SDK camera as the app reaches them: the device list's settings row opens the
 * hub, which connects the camera (standin.PpsCameras behind the player) and opens each screen;
 * a screen reads the camera's setting, changes it, and the change is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenSettingsTest {
    private static final String EMAIL = "owner@example.com";
    private static final String UUID_SN = UUID.nameUUIDFromBytes("SN-100".getBytes(StandardCharsets.UTF_8)).toString();
    private FenrofenCloud cloud;
    private String deviceID;
    private PpsCameras.Camera camera;
    /**
     * The tests rely on this being the camera's own document: values put here before a screen
     * opens are what it reads, and what a screen writes is read back here.
     */
    private JSONObject settings;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The cloud gets the account with the MD5 of the password and the camera bound to it, so
        // sign-in lists one SDK camera.
        cloud = FenrofenCloud.start();
        cloud.addAccount(sdkAccount(EMAIL), Utils.MD5("secret"));
        deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        PpsCameras.reset();
        camera = PpsCameras.addCamera(UUID_SN, "");
        settings = camera.document("/devices/settings");
        // mearDevList is static and outlives a test; waits below compare its size and entries, so
        // leftovers from another test would mislead them.
        ContactFrag.mearDevList.clear();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** Signs in, opens the camera's settings from the device list, and waits for its connection. */
    private FenrofenSettingActivity hub() {
        main = signedIn(EMAIL, "secret", 1);
        FenrofenSettingActivity hub = openFromList(main, 3, FenrofenSettingActivity.class);
        // loading is cleared once the connection attempt ends, whether or not it succeeds; the
        // error test waits on the same field.
        waitFor(() -> hub.loading == null);
        return hub;
    }

    /** Taps a row of a screen; the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // Checking the class of the started intent makes a wrong row fail here rather than in a
        // later cast or wait.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the screen has already
        // begun reading the camera when it is returned.
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** As waitFor, with the main looper's clock running (the screens poll with delays). */
    private static void waitRunning(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the clock by 250 ms; without this, posts the screens delay would
            // never come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int drawable(View view) {
        // The background is used when there is one, otherwise the ImageView's drawable; the id it
        // was created from is compared with R.drawable ids.
        return shadowOf(view.getBackground() != null ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void motionDetectionAndItsSensitivityAreChangedAndReadBack() throws Exception {
        // The test starts with detection off and sensitivity 1, so the tap and the drag below each
        // change the stored value.
        settings.put("motionDetEnable", 0).put("motionDetSensitivity", 1);
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
        String off = alarms.get().getString(R.string.motion_off);
        waitFor(() -> off.equals(text(alarms.get(), R.id.motion_text)));
        FenrofenMotionDetectionActivity motion = open(alarms.get(), R.id.motion_detection_setting, FenrofenMotionDetectionActivity.class).get();
        motion.findViewById(R.id.motion_img).performClick();
        // The wait needs both the camera's value and the screen's field, so the icon is checked
        // only after the answer is handled.
        waitFor(() -> settings.optInt("motionDetEnable") == 1 && motion.isMotionDetEnable == 1);
        assertEquals(R.drawable.ic_checkbox_on, drawable(motion.findViewById(R.id.motion_img)));
        // a drag of the ruler to its high end
        SeekBar bar = (SeekBar) ((ViewGroup) motion.findViewById(R.id.scaleRuler)).getChildAt(1);
        // A drop at 700 is stored as sensitivity 2, and the bar snaps to 720, the position for
        // that level.
        bar.setProgress(700);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> settings.optInt("motionDetSensitivity") == 2);
        assertEquals(720, bar.getProgress());
        // back on the alarm settings, the camera's state is read again
        alarms.pause().resume();
        String on = alarms.get().getString(R.string.motion_on);
        waitFor(() -> on.equals(text(alarms.get(), R.id.motion_text)));
    }

    @Test
    public void pirAndHumanDetectionAreChangedAndReadBack() throws Exception {
        // pirDetSensitivity 0 shows as the low button, which the next checks confirm before
        // anything is changed.
        settings.put("pirDetEnable", 0).put("pirDetSensitivity", 0).put("humanDetEnable", 0).put("humanFrameEnable", 1);
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
        String off = alarms.get().getString(R.string.motion_off);
        waitFor(() -> off.equals(text(alarms.get(), R.id.pir_text)));
        PirDetectionActivity pir = open(alarms.get(), R.id.pir_detection, PirDetectionActivity.class).get();
        assertTrue(((RadioButton) pir.findViewById(R.id.rb_low)).isChecked());
        pir.findViewById(R.id.switch_btn).performClick();
        waitFor(() -> settings.optInt("pirDetEnable") == 1 && pir.isPirDetEnable == 1);
        ((RadioButton) pir.findViewById(R.id.rb_high)).setChecked(true);
        // Choosing high writes 2 to the camera and also updates the device list's entry, whose cst
        // becomes 2 and whose pir is 1 after the switch.
        waitFor(() -> settings.optInt("pirDetSensitivity") == 2 && ContactFrag.mearDevList.get(0).getCst() == 2);
        assertEquals(1, ContactFrag.mearDevList.get(0).getPir());
        pir.findViewById(R.id.human_switch_btn).performClick();
        waitFor(() -> settings.optInt("humanDetEnable") == 1 && pir.isHumanDetEnable == 1);
        // the frame setting goes with it unchanged
        assertEquals(1, settings.optInt("humanFrameEnable"));
        alarms.pause().resume();
        String on = alarms.get().getString(R.string.motion_on);
        waitFor(() -> on.equals(text(alarms.get(), R.id.pir_text)));
    }

    @Test
    public void alarmTimesAreAddedAndReadBack() throws Exception {
        // One plan from 8:0 to 12:30 on all seven days; times are stored as hour:minute without
        // padding, which is why the new one is looked for as "13:0".
        settings.put("alarmPlanList", "[{\"enable\":true,\"repeat\":[1,2,3,4,5,6,7],\"start_time\":\"8:0\",\"stop_time\":\"12:30\"}]");
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
        // planStr is set once the alarm screen has read the plans; the timing screen is opened
        // only after that.
        waitFor(() -> alarms.get().planStr != null);
        FenrofenAlarmTimingActivity timing = open(alarms.get(), R.id.alarm_timing_setting, FenrofenAlarmTimingActivity.class).get();
        com.lib.addBar.AddBar bar = timing.findViewById(R.id.add_bar);
        assertEquals(1, bar.getItemCount());
        timing.findViewById(R.id.add_alarm_items).performClick();
        ((WheelView) timing.findViewById(R.id.hour_from)).setCurrentItem(13);
        ((WheelView) timing.findViewById(R.id.minute_from)).setCurrentItem(0);
        ((WheelView) timing.findViewById(R.id.hour_to)).setCurrentItem(18);
        ((WheelView) timing.findViewById(R.id.minute_to)).setCurrentItem(15);
        timing.findViewById(R.id.save_btn).performClick();
        waitFor(() -> settings.optString("alarmPlanList").contains("13:0"));
        JSONArray plan = new JSONArray(settings.getString("alarmPlanList"));
        assertEquals(2, plan.length());
        assertEquals("18:15", plan.getJSONObject(1).getString("stop_time"));
        // the alarm settings read the camera's times again, and the screen opens with both
        alarms.pause().resume();
        waitFor(() -> alarms.get().planStr.contains("13:0"));
        FenrofenAlarmTimingActivity again = open(alarms.get(), R.id.alarm_timing_setting, FenrofenAlarmTimingActivity.class).get();
        assertEquals(2, ((com.lib.addBar.AddBar) again.findViewById(R.id.add_bar)).getItemCount());
    }

    @Test
    public void recordModeAndDurationAreChangedAndReadBack() throws Exception {
        // Type 1 and duration 20 should show as the 20 button; the other record-type button is
        // checked later to prove a change.
        settings.put("sdRecordType", 1).put("sdRecordDuration", 20);
        FenrofenSettingActivity hub = hub();
        RecordSetActivity record = open(hub, R.id.record_control, RecordSetActivity.class).get();
        waitFor(() -> ((RadioButton) record.findViewById(R.id.radio_20_time)).isChecked());
        // The tip is filled with two figures that are both 30000 here, the same figure the SD
        // screen shows as the capacity.
        assertEquals(String.format(record.getString(R.string.record_sdcard_ok_tips_fenrofen), "30000", "30000"),
                text(record, R.id.tv_record_sdcard_tips));
        ((RadioButton) record.findViewById(R.id.radio_two)).setChecked(true);
        // The default of 1 keeps a missing key from passing as 0.
        waitFor(() -> settings.optInt("sdRecordType", 1) == 0);
        ((RadioButton) record.findViewById(R.id.radio_60_time)).setChecked(true);
        waitFor(() -> settings.optInt("sdRecordDuration") == 60);
        // Changing the duration leaves the type written just before untouched.
        assertEquals(0, settings.optInt("sdRecordType", 1));
        // A new screen from the same hub reads both values back from the camera.
        RecordSetActivity again = open(hub, R.id.record_control, RecordSetActivity.class).get();
        waitFor(() -> ((RadioButton) again.findViewById(R.id.radio_60_time)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_two)).isChecked());
    }

    @Test
    public void pictureSettingsAreChangedAndReadBack() throws Exception {
        // Mirror off, LED on and mode 0 (shown as auto); the three changes below flip mirror to 1,
        // LED to 0, and set mode 2 through the off button.
        settings.put("mirrorEnable", 0).put("ledEnable", 1).put("dayNightMode", 0);
        FenrofenSettingActivity hub = hub();
        VideoControlActivity video = open(hub, R.id.video_control, VideoControlActivity.class).get();
        // The LED icon becomes visible once the screen has read the camera, so it marks the end of
        // loading.
        waitFor(() -> video.findViewById(R.id.image_led).getVisibility() == View.VISIBLE);
        assertTrue(((RadioButton) video.findViewById(R.id.rb_auto)).isChecked());
        video.findViewById(R.id.image_reverse_img).performClick();
        video.findViewById(R.id.image_led).performClick();
        ((RadioButton) video.findViewById(R.id.rb_off)).setChecked(true);
        waitFor(() -> settings.optInt("mirrorEnable") == 1 && settings.optInt("ledEnable") == 0 && settings.optInt("dayNightMode") == 2);
        VideoControlActivity again = open(hub, R.id.video_control, VideoControlActivity.class).get();
        waitFor(() -> again.findViewById(R.id.image_led).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_on, drawable(again.findViewById(R.id.image_reverse_img)));
        assertEquals(R.drawable.ic_checkbox_off, drawable(again.findViewById(R.id.image_led)));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_off)).isChecked());
    }

    @Test
    public void formatEmptiesTheSdCard() {
        camera.addRecord("20240102", "083000-083500");
        FenrofenSettingActivity hub = hub();
        SdCardActivity sd = open(hub, R.id.sd_card_control, SdCardActivity.class).get();
        // The capacity shows once the card has been read; it is the same before and after
        // formatting.
        waitFor(() -> "30000".equals(text(sd, R.id.tv_sd_capacity)));
        sd.findViewById(R.id.sd_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Formatting is followed with delayed polls, so the clock has to run for the success toast
        // to appear.
        waitRunning(() -> sd.getString(R.string.sd_format_success).equals(ShadowToast.getTextOfLatestToast())
                && "30000".equals(text(sd, R.id.tv_sd_capacity)));
        // the camera's card holds no recording since
        AtomicReference<List<Integer>> days = new AtomicReference<>();
        // Days of January 2024 with recordings are asked straight from the SDK; the recording
        // added above falls in it, so an empty list shows the format removed it. onFailed leaves
        // days null and the wait then fails.
        FenrofenUser.getInstance().getController().getPlaybackVideoDaysInMonth(2024, 1, 0, new IPlaybackDaysCallback() {
            @Override
            public void onSuccess(ArrayList<Integer> list) {
                days.set(list);
            }

            @Override
            public void onFailed(String error) {
            }
        });
        waitFor(() -> days.get() != null);
        assertTrue(days.get().isEmpty());
    }

    @Test
    public void deviceInfoBatteryAndWifiShowTheCamerasState() throws Exception {
        settings.put("firmwareVersion", "1.0.0").put("chargeStatus", 1).put("batteryPercent", 60)
                .put("wifiName", "HomeNet").put("wifiStrength", 65);
        FenrofenSettingActivity hub = hub();
        // The info row shows its dialog only after loading ends, so the dialog is read after the
        // wait.
        hub.findViewById(R.id.info_control).performClick();
        waitFor(() -> hub.loading == null);
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(info, info.contains("Firmware version: 1.0.0"));
        DeviceManageActivity device = open(hub, R.id.device_control, DeviceManageActivity.class).get();
        // batteryPercent 60 shows as "60%", and chargeStatus 1 shows as charging.
        waitFor(() -> "60%".equals(text(device, R.id.tv_battery_value)));
        assertEquals(device.getString(R.string.charging), text(device, R.id.tv_battery_type));
        FenrofenNetControlActivity net = open(hub, R.id.net_control, FenrofenNetControlActivity.class).get();
        waitFor(() -> "HomeNet".equals(text(net, R.id.tv_wifi_name)));
        // A strength of 65 maps to the third strength icon.
        assertEquals(R.drawable.ic_strength3, drawable(net.findViewById(R.id.iv_wifi_strength)));
    }

    @Test
    public void alarmPushIsSwitchedOffAndOnInTheCloud() {
        FenrofenSettingActivity hub = hub();
        ImageView push = hub.findViewById(R.id.img_receive_alarm);
        // Push starts on; alarmPushStatus 1 stands for off, matching the off icon and a closePush
        // of 1 in the cloud's list.
        assertEquals(R.drawable.ic_checkbox_on, drawable(push));
        push.performClick();
        // The wait also needs the icon visible again before its drawable is checked.
        waitFor(() -> hub.alarmPushStatus == 1 && push.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_off, drawable(push));
        // the cloud keeps it: the device list, read again, says so
        ContactFrag.mearDevList.clear();
        // Clearing and reloading the list makes closePush come from the cloud, not from the app's
        // own copy.
        FenrofenDeviceUtils.getDeviceLIst();
        waitFor(() -> ContactFrag.mearDevList.size() == 1 && ContactFrag.mearDevList.get(0).getClosePush() == 1);
        push.performClick();
        waitFor(() -> hub.alarmPushStatus == 0 && push.getVisibility() == View.VISIBLE);
        ContactFrag.mearDevList.clear();
        FenrofenDeviceUtils.getDeviceLIst();
        waitFor(() -> ContactFrag.mearDevList.size() == 1 && ContactFrag.mearDevList.get(0).getClosePush() == 0);
    }

    @Test
    public void firmwareUpgradeRunsToAHundredPercent() {
        // The cloud offers 2.0.0 while the camera reports 1.0.0; the screen shows both.
        cloud.releaseFirmware("2.0.0");
        FenrofenSettingActivity hub = hub();
        FenrofenDeviceUpdateActivity update = open(hub, R.id.check_device_update, FenrofenDeviceUpdateActivity.class).get();
        waitFor(() -> text(update, R.id.content_text).contains("2.0.0"));
        assertTrue(text(update, R.id.content_text).contains("1.0.0"));
        update.findViewById(R.id.button1_text).performClick();
        // Every text seen while waiting is collected, since the progress passes through its stages
        // between polls.
        Set<String> shown = new HashSet<>();
        String done = update.getString(R.string.start_update) + "100%";
        waitRunning(() -> {
            shown.add(text(update, R.id.content_text));
            return done.equals(text(update, R.id.content_text));
        });
        // the camera reported its progress on the way, and runs the new version
        assertTrue(shown.toString(), shown.contains(update.getString(R.string.down_device_update) + "50%"));
        assertEquals("2.0.0", settings.optString("firmwareVersion"));
    }

    @Test
    public void updateNowTappedBeforeTheCheckAnswersDoesNothing() {
        cloud.releaseFirmware("2.0.0");
        FenrofenSettingActivity hub = hub();
        hub.findViewById(R.id.check_device_update).performClick();
        // the screen only created: the check's answer comes on the main looper, which has not run since, so it is pending
        ActivityController<FenrofenDeviceUpdateActivity> controller = Robolectric.buildActivity(
                FenrofenDeviceUpdateActivity.class, shadowOf(hub).getNextStartedActivity()).create();
        // The tap comes before any version is known; the test passes only if the screen neither
        // finishes nor misses the later answer.
        controller.get().findViewById(R.id.button1_text).performClick();
        FenrofenDeviceUpdateActivity update = controller.start().postCreate(null).resume().visible().get();
        // the check answers as before, and the update is offered
        waitFor(() -> text(update, R.id.content_text).contains("2.0.0"));
        assertFalse(update.isFinishing());
    }

    @Test
    public void theHubsUseIsReportedOnceADay() throws InterruptedException {
        JsonObject report = reportedOnceADay(signedIn(EMAIL, "secret", 1), 3, FenrofenSettingActivity.class, deviceID);
        // oper_type 3 is the kind the hub reports.
        assertEquals(3, report.get("oper_type").getAsInt());
    }

    @Test
    public void aCameraThatDoesNotAnswerEndsInTheErrorPath() {
        // The camera is offline from the start, so the hub's connection and each screen's read
        // fail.
        PpsCameras.setOnline(UUID_SN, false);
        main = signedIn(EMAIL, "secret", 1);
        FenrofenSettingActivity hub = openFromList(main, 3, FenrofenSettingActivity.class);
        String fault = hub.getString(R.string.net_error_operator_fault);
        waitFor(() -> hub.loading == null && fault.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast makes the next wait see the record screen's own toast, not the one
        // the hub already showed.
        ShadowToast.reset();
        RecordSetActivity record = open(hub, R.id.record_control, RecordSetActivity.class).get();
        waitFor(() -> record.loading == null && fault.equals(ShadowToast.getTextOfLatestToast()));
        // No setting was read, so the record-type button stays unchecked.
        assertFalse(((RadioButton) record.findViewById(R.id.radio_two)).isChecked());
    }
}
