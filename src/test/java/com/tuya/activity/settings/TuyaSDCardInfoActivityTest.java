package com.tuya.activity.settings;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.open;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.hikam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaSDCardInfoActivityTest {

    @Test
    public void formatAsksTheCardStateAndShowsTheCamerasReport() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "110", 1, "109", "62914560|0|31457280", "111", false);
        signIn();
        TuyaSDCardInfoActivity screen = open(TuyaSDCardInfoActivity.class, "cam1");
        TextView capacity = screen.findViewById(R.id.tv_sd_capacity);
        assertEquals("60G", capacity.getText().toString());
        assertEquals("30G", ((TextView) screen.findViewById(R.id.tv_sd_remainning_capacity)).getText().toString());

        screen.findViewById(R.id.sd_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.sd_card_formatting), capacity.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, TuyaCloud.get().dps("cam1").get("111"));
        // the poll a second later finds the card ready and asks its storage, which the screen shows
        assertEquals("62914560|0|31457280", capacity.getText().toString());
    }
}
