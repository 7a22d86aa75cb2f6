/*
 * A Robolectric test that walks the Tuya timer screens end to end for data point "150" of "cam1".
 * The list screen starts empty, its add button starts the add screen, and that screen's loops row
 * starts the loops screen. Each next screen is built by hand from the intent the previous one
 * started, and the loops result is handed back to the add screen through receiveResult. After
 * saving, the list is paused and resumed so it reloads. The test then checks both the row shown
 * and the timer stored on the cloud.
 */
package com.tuya.activity.settings;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hikam.R;
import com.tuya.TuyaCameras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaTimerTest {

    @Test
    public void aTimerAddedIsListed() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "150", true);
        signIn();
        ActivityController<TuyaTimerListActivity> list = Robolectric.buildActivity(TuyaTimerListActivity.class,
                new Intent().putExtra("devId", "cam1").putExtra("dpId", "150")).setup();
        idle();
        TextView tips = list.get().findViewById(R.id.tv_tips);
        assertEquals(list.get().getString(R.string.no_timer_data), tips.getText().toString());

        list.get().findViewById(R.id.btn_add_timer).performClick();
        TuyaAddTimerActivity add = Robolectric.buildActivity(TuyaAddTimerActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        TimePicker time = add.findViewById(R.id.time_picker);
        time.setHour(7);
        time.setMinute(30);
        // rb_off makes the timer switch "150" off; the stored timer holds false for "150", and the
        // row shows motion_off.
        add.findViewById(R.id.rb_off).performClick();
        add.findViewById(R.id.rl_loops).performClick();
        Intent loopsIntent = shadowOf(add).getNextStartedActivity();
        TuyaTimerLoopsActivity loops = Robolectric.buildActivity(TuyaTimerLoopsActivity.class, loopsIntent).setup().get();
        ((CheckBox) loops.findViewById(R.id.rad_1)).setChecked(true);
        ((CheckBox) loops.findViewById(R.id.rad_5)).setChecked(true);
        loops.findViewById(R.id.img_back).performClick();
        // A result from a separately built activity is not delivered by itself, so the loops
        // screen's result code and intent are passed to the add screen by hand.
        shadowOf(add).receiveResult(loopsIntent, shadowOf(loops).getResultCode(), shadowOf(loops).getResultIntent());
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(add.isFinishing());

        // Pausing and resuming the list makes it load the timers again; the tips text then reads
        // timer_30s instead of no_timer_data.
        list.pause().resume();
        idle();
        assertEquals(list.get().getString(R.string.timer_30s), tips.getText().toString());
        RecyclerView recycler = list.get().findViewById(R.id.recycler);
        // The RecyclerView makes no view holders until it is measured and laid out; 480 by 800
        // leaves room for the first row.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        assertEquals("07:30", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Mon Fri", ((TextView) row.itemView.findViewById(R.id.tv_loops)).getText().toString());
        assertEquals(list.get().getString(R.string.motion_off), ((TextView) row.itemView.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(false, JSON.parseObject(TuyaCloud.get().device("cam1").timers.get(0).value).get("150"));
    }
}
