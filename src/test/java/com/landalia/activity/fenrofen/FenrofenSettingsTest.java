package com.landalia.activity.fenrofen;

import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.openFromList;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.screenFromList;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.sdkAccount;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.signedIn;
import static com.landalia.activity.fenrofen.FenrofenCloudJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IPlaybackDaysCallback;
import com.hikam.R;
import com.landalia.activity.MainActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.FenrofenDeviceUtils;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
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

import standin.CloudServices;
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
    private JSONObject settings;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        cloud = FenrofenCloud.start();
        cloud.addAccount(sdkAccount(EMAIL), Utils.MD5("secret"));
        deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        PpsCameras.reset();
        settings = PpsCameras.addCamera(UUID_SN, "").document("/devices/settings");
        ContactFrag.mearDevList.clear();
    }

    @After
    public void tearDown() {
        FenrofenSdk.getInstance().cancelAllRequest();
        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        ContactFrag.mearDevList.clear();
    }

    /** Signs in, opens the camera's settings from the device list, and waits for its connection. */
    private FenrofenSettingActivity hub() {
        main = signedIn(EMAIL, "secret", 1);
        FenrofenSettingActivity hub = openFromList(main, 3, FenrofenSettingActivity.class);
        waitFor(() -> hub.loading == null);
        return hub;
    }

    /** Taps a row of a screen; the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** As waitFor, with the main looper's clock running (the screens poll with delays). */
    private static void waitRunning(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int drawable(View view) {
        return shadowOf(view.getBackground() != null ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void motionDetectionAndItsSensitivityAreChangedAndReadBack() throws Exception {
        settings.put("motionDetEnable", 0).put("motionDetSensitivity", 1);
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
        String off = alarms.get().getString(R.string.motion_off);
        waitFor(() -> off.equals(text(alarms.get(), R.id.motion_text)));
        FenrofenMotionDetectionActivity motion = open(alarms.get(), R.id.motion_detection_setting, FenrofenMotionDetectionActivity.class).get();
        motion.findViewById(R.id.motion_img).performClick();
        waitFor(() -> settings.optInt("motionDetEnable") == 1 && motion.isMotionDetEnable == 1);
        assertEquals(R.drawable.ic_checkbox_on, drawable(motion.findViewById(R.id.motion_img)));
        // a drag of the ruler to its high end
        SeekBar bar = (SeekBar) ((ViewGroup) motion.findViewById(R.id.scaleRuler)).getChildAt(1);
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
        settings.put("pirDetEnable", 0).put("pirDetSensitivity", 0).put("humanDetEnable", 0).put("humanFrameEnable", 1);
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
        String off = alarms.get().getString(R.string.motion_off);
        waitFor(() -> off.equals(text(alarms.get(), R.id.pir_text)));
        PirDetectionActivity pir = open(alarms.get(), R.id.pir_detection, PirDetectionActivity.class).get();
        assertTrue(((RadioButton) pir.findViewById(R.id.rb_low)).isChecked());
        pir.findViewById(R.id.switch_btn).performClick();
        waitFor(() -> settings.optInt("pirDetEnable") == 1 && pir.isPirDetEnable == 1);
        ((RadioButton) pir.findViewById(R.id.rb_high)).setChecked(true);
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
        settings.put("alarmPlanList", "[{\"enable\":true,\"repeat\":[1,2,3,4,5,6,7],\"start_time\":\"8:0\",\"stop_time\":\"12:30\"}]");
        ActivityController<AlarmControlActivity> alarms = open(hub(), R.id.alarm_control, AlarmControlActivity.class);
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
}
