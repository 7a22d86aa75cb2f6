package com.tuya.activity.settings;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.open;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hikam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaSDCardInfoActivityTest {

    @Test
    public void aFormatEmptiesTheCardAndShowsItsSizes() {
        TuyaCloud.get().reset();
        // Of the three values in "109", 62914560 and 31457280 divided by 1024 twice give the 60
        // and 30 asserted below. "111" starts false, so the format's write of true can be seen.
        addCamera("cam1", "Nursery", "110", 1, "109", "62914560|0|31457280", "111", false);
        // One recording is on the card before the format; the last assertion checks it is gone
        // from the days the cloud lists.
        TuyaCloud.get().addSdRecord("cam1", 1700000000L, 1700000060L);
        signIn();
        TuyaSDCardInfoActivity screen = open(TuyaSDCardInfoActivity.class, "cam1");
        TextView capacity = screen.findViewById(R.id.tv_sd_capacity);
        TextView free = screen.findViewById(R.id.tv_sd_remainning_capacity);
        assertEquals("60G", capacity.getText().toString());
        assertEquals("30G", free.getText().toString());

        screen.findViewById(R.id.sd_format).performClick();
        // The format row opens a confirmation dialog and its OK button starts the format; the
        // capacity label switches to the formatting text at once, before any looper time passes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.sd_card_formatting), capacity.getText().toString());
        // the poll a second later finds the card formatting, the next one ready: the screen asks its
        // storage and shows the sizes of the empty card
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, TuyaCloud.get().dps("cam1").get("111"));
        // After the first second "111" is already true on the cloud but the label still reads
        // formatting, so the sizes wait for the poll that finds the card ready.
        assertEquals(screen.getString(R.string.sd_card_formatting), capacity.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Capacity and free space are now both 60G, so the free size comes from the storage asked
        // for after the format, not from the 30G seeded.
        assertEquals("60G", capacity.getText().toString());
        assertEquals("60G", free.getText().toString());
        assertTrue(TuyaCloud.get().recordDays("cam1", 2023, 11).isEmpty());
    }

    @Test
    public void aFormatLeftInTheBackgroundEndsWithTheSizesAndTheFormatButtonBack() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "110", 1, "109", "62914560|0|31457280", "111", false);
        signIn();
        // A settings screen for the same camera is set up and paused, so it stays alive behind the
        // SD card screen for the whole test.
        Robolectric.buildActivity(TuyaSetActivity.class, new Intent().putExtra("devId", "cam1")).setup().pause();
        ActivityController<TuyaSDCardInfoActivity> controller = Robolectric.buildActivity(TuyaSDCardInfoActivity.class,
                new Intent().putExtra("devId", "cam1")).setup();
        TuyaSDCardInfoActivity screen = controller.get();
        screen.findViewById(R.id.sd_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The spinner shows while the card formats; the last two checks expect it gone and the
        // format icon back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_format).getVisibility());
        // the user switches to another app and back while the card formats
        controller.pause().stop().restart().resume();
        // Two seconds cover both one-second polls that the first test steps through, so the format
        // ends after the screen has been through the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("60G", ((TextView) screen.findViewById(R.id.tv_sd_remainning_capacity)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_format).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.format_icon).getVisibility());
    }
}
