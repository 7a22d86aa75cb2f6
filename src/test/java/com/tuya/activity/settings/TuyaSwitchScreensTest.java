package com.tuya.activity.settings;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.open;
import static com.tuya.TuyaCameras.resId;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.widget.ZoneView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.TuyaCloud;

/**
 * Each data point screen shows the camera's value, sends the user's change, and shows the change
 * once the camera has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaSwitchScreensTest {

    @Before
    public void camera() {
        TuyaCloud.get().reset();
        // Data point ids and their values alternate after the name. The tests rely on these
        // starting points, for example "103" false for the flip checkbox off, "167" false for cry
        // off, "240" 300 for the maximum temperature and "160" 5 for the volume.
        addCamera("cam1", "Nursery", "101", true, "103", false, "104", true, "108", "0", "106", "1",
                "134", true, "161", false, "168", false, "167", false, "139", true, "140", "0", "138", false,
                "247", true, "150", true, "151", "2", "110", 1, "109", "31457280|0|20971520", "160", 5,
                "239", "0", "240", 300, "241", 150, "242", 860, "243", 590, "244", true, "245", false);
        signIn();
    }

    /**
     * Looked up again on each call, so assertions see what the app has sent by the time they run.
     */
    private static Map<String, Object> dps() {
        return TuyaCloud.get().dps("cam1");
    }

    @Test
    public void videoControlFlipsTheImageAndSetsNightVision() {
        TuyaVideoControlActivity screen = open(TuyaVideoControlActivity.class, "cam1");
        ImageView flip = screen.findViewById(R.id.image_reverse_img);
        assertEquals(R.drawable.ic_checkbox_off, resId(flip.getDrawable()));
        screen.findViewById(R.id.change_image_reverse).performClick();
        // The spinner stays up between the tap and the camera's answer; idle() lets the answer
        // arrive, after which the checkbox shows on and the spinner is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar_image_reverse).getVisibility());
        idle();
        assertEquals(true, dps().get("103"));
        assertEquals(R.drawable.ic_checkbox_on, resId(flip.getDrawable()));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar_image_reverse).getVisibility());

        // "108" seeded as "0" checks rb_auto; checking rb_night is enough to send "2", with no
        // separate save step.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_auto)).isChecked());
        ((RadioButton) screen.findViewById(R.id.rb_night)).setChecked(true);
        idle();
        assertEquals("2", dps().get("108"));
    }

    @Test
    public void cryDetectionSwitchesOn() {
        TuyaCryDetectionActivity screen = open(TuyaCryDetectionActivity.class, "cam1");
        ImageView cry = screen.findViewById(R.id.cry_img);
        assertEquals(R.drawable.ic_checkbox_off, resId(cry.getBackground()));
        screen.findViewById(R.id.change_cry).performClick();
        idle();
        assertEquals(true, dps().get("167"));
        assertEquals(R.drawable.ic_checkbox_on, resId(cry.getBackground()));
    }

    @Test
    public void aSecondTapBeforeTheCameraAnswersLeavesTheCrySwitchShowingTheCamerasValue() {
        TuyaCryDetectionActivity screen = open(TuyaCryDetectionActivity.class, "cam1");
        screen.findViewById(R.id.change_cry).performClick();
        // Both taps land before idle() lets the camera answer. The end value is true, so the
        // second tap does not send the switch back to false.
        screen.findViewById(R.id.change_cry).performClick();
        idle();
        assertEquals(true, dps().get("167"));
        assertEquals(R.drawable.ic_checkbox_on, resId(screen.findViewById(R.id.cry_img).getBackground()));
    }

    @Test
    public void decibelDetectionSwitchesOffAndSetsSensitivity() {
        TuyaDecibelDetectionActivity screen = open(TuyaDecibelDetectionActivity.class, "cam1");
        ImageView decibel = screen.findViewById(R.id.decibel_img);
        assertEquals(R.drawable.ic_checkbox_on, resId(decibel.getBackground()));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_low)).isChecked());
        // The switch and the sensitivity radio both change before a single idle(): "139" goes from
        // true to false and "140" from "0" (rb_low) to "1" (rb_high).
        screen.findViewById(R.id.change_decibel).performClick();
        ((RadioButton) screen.findViewById(R.id.rb_high)).setChecked(true);
        idle();
        assertEquals(false, dps().get("139"));
        assertEquals("1", dps().get("140"));
        assertEquals(R.drawable.ic_checkbox_off, resId(decibel.getBackground()));
    }

    @Test
    public void motionDetectionShowsTheAreaRowOnceTheAreaIsOn() {
        TuyaMotionDetectionActivity screen = open(TuyaMotionDetectionActivity.class, "cam1");
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_mid)).isChecked());
        // "168" starts false, so the area row is hidden. After tapping area_img and idling, "168"
        // is true and the row shows.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_area).getVisibility());
        screen.findViewById(R.id.area_img).performClick();
        screen.findViewById(R.id.change_motion).performClick();
        idle();
        assertEquals(true, dps().get("168"));
        assertEquals(false, dps().get("134"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_area).getVisibility());
        assertEquals(R.drawable.ic_checkbox_off, resId(screen.findViewById(R.id.motion_img).getBackground()));
    }

    @Test
    public void motionAreaShowsTheRegionAndSavesIt() throws InterruptedException {
        // One region is stored as JSON under "169" with a read-write mode before signing in again
        // and opening the area screen.
        TuyaCloud.get().device("cam1").dps.put("169", "{\"num\":1,\"region0\":{\"x\":10,\"y\":20,\"xlen\":30,\"ylen\":40}}");
        TuyaCloud.get().device("cam1").modes.put("169", "rw");
        signIn();
        TuyaMotionAreaActivity screen = open(TuyaMotionAreaActivity.class, "cam1");
        // Two seconds of looper time let the screen load the region into the ZoneView, which then
        // holds one zone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ZoneView zones = screen.findViewById(R.id.zoneView);
        assertEquals(1, zones.getZoneCount());
        // Blanking "169" marks it as unsaved, so the loop below can tell when the save has reached
        // the cloud.
        TuyaCloud.get().device("cam1").dps.put("169", "");
        screen.findViewById(R.id.tv_save).performClick();
        // The save lands off the main thread. The loop sleeps 10 ms and idles up to 100 times,
        // about one second at most, until "169" is no longer empty.
        for (int i = 0; i < 100 && "".equals(dps().get("169")); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        ZoneView.MyZone zone = zones.getZoneList().get(0);
        // The expected JSON is built from the zone as the view now holds it, so the check does not
        // depend on how the view maps the loaded 10, 20, 30 and 40.
        assertEquals("{\"num\":1,\"region0\":{\"x\":" + zone.getX() + ",\"y\":" + zone.getY() + ",\"xlen\":"
                + zone.getWidth() + ",\"ylen\":" + zone.getHeight() + "}}", dps().get("169"));
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordControlSwitchesRecordingAndMode() {
        TuyaRecordControlActivity screen = open(TuyaRecordControlActivity.class, "cam1");
        // 30G free on the card, 20G inside: "109" is free|...|inside in KB
        assertEquals(screen.getString(R.string.record_sdcard_ok_tips_fenrofen, "20G", "30G"),
                ((TextView) screen.findViewById(R.id.tv_record_sdcard_tips)).getText().toString());
        // With "151" seeded as "2", radio_one starts checked. Choosing radio_two sends "1", and
        // the record switch tap turns "150" from true to false.
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_one)).isChecked());
        ((RadioButton) screen.findViewById(R.id.radio_two)).setChecked(true);
        screen.findViewById(R.id.change_record).performClick();
        idle();
        assertEquals("1", dps().get("151"));
        assertEquals(false, dps().get("150"));
        assertEquals(R.drawable.ic_checkbox_off, resId(screen.findViewById(R.id.record_img).getBackground()));
    }

    @Test
    public void projectorAndFloodlightSwitch() {
        TuyaProjectorActivity projector = open(TuyaProjectorActivity.class, "cam1");
        assertEquals(projector.getString(R.string.projector_control), ((TextView) projector.findViewById(R.id.tv_title)).getText().toString());
        // On the projector screen floodlight_img drives "247" (true to false); on the floodlight
        // screen the same view id drives "138" (false to true).
        projector.findViewById(R.id.floodlight_img).performClick();
        idle();
        assertEquals(false, dps().get("247"));
        assertEquals(R.drawable.ic_checkbox_off, resId(((ImageView) projector.findViewById(R.id.floodlight_img)).getDrawable()));
        projector.finish();

        TuyaFloodlightActivity floodlight = open(TuyaFloodlightActivity.class, "cam1");
        floodlight.findViewById(R.id.floodlight_img).performClick();
        idle();
        assertEquals(true, dps().get("138"));
        assertEquals(R.drawable.ic_checkbox_on, resId(((ImageView) floodlight.findViewById(R.id.floodlight_img)).getDrawable()));
    }

    @Test
    public void temperatureAlarmSwitchesAndMovesItsThreshold() {
        TuyaTemperatureActivity screen = open(TuyaTemperatureActivity.class, "cam1");
        SeekBar max = screen.findViewById(R.id.seek_bar_max);
        // Progress 300 matches "240", and the label shows it divided by ten, so 300 reads "30.0".
        // "245" starts false, which hides the minimum row.
        assertEquals(300, max.getProgress());
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.tv_cut_temper_max)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_temp_min).getVisibility());
        screen.findViewById(R.id.min_temp_img).performClick();
        max.setProgress(280);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener the
        // shadow exposes; that stop is where the screen sends "240", here as 280.
        org.robolectric.Shadows.shadowOf(max).getOnSeekBarChangeListener().onStopTrackingTouch(max);
        idle();
        assertEquals(true, dps().get("245"));
        assertEquals(280, dps().get("240"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_temp_min).getVisibility());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceManageSetsTheVolume() {
        TuyaDevManageActivity screen = open(TuyaDevManageActivity.class, "cam1");
        SeekBar volume = screen.findViewById(R.id.seek_bar_volume);
        assertEquals(5, volume.getProgress());
        // The bar is moved to 0 and the end of tracking is called by hand, as for the temperature
        // bar, since only that sends the value.
        volume.setProgress(0);
        org.robolectric.Shadows.shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        idle();
        // the quietest setting keeps the sound on
        assertEquals(1, dps().get("160"));
    }

    @Test
    public void aFailedSendShowsTheScreensErrorAndKeepsTheValue() {
        TuyaCryDetectionActivity screen = open(TuyaCryDetectionActivity.class, "cam1");
        // Taking the camera offline after the screen opened makes the send fail. The screen must
        // then show operator_error, leave "167" false, keep the checkbox off and hide its spinner.
        TuyaCloud.get().setOnline("cam1", false);
        screen.findViewById(R.id.change_cry).performClick();
        idle();
        assertEquals(screen.getString(R.string.operator_error), ShadowToast.getTextOfLatestToast());
        assertEquals(false, dps().get("167"));
        assertEquals(R.drawable.ic_checkbox_off, resId(screen.findViewById(R.id.cry_img).getBackground()));
        assertFalse(screen.findViewById(R.id.cry_progress).getVisibility() == View.VISIBLE);
    }
}
