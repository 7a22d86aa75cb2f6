/*
 * Checks the Tuya alarm message list against TuyaCloud: paging, the snapshot screen, deleting one
 * message by a long press, and deleting all. Each test resets TuyaCloud and gives it camera cam1
 * with alarm messages one minute apart. It then signs in through TuyaCameras and opens
 * TuyaAlarmRecordActivity, either from the device list's alarm-messages entry or directly with the
 * devId extra. Results are read both from the list adapter and from the messages that TuyaCloud
 * keeps for cam1.
 */
package com.tuya.activity.common;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.pick;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TuyaCloud;

@RunWith(RobolectricTestRunner.class)
public class TuyaAlarmRecordActivityTest {

    @Test
    public void theAlarmMessagesComeAPageAtATimeAndALongPressDeletesOne() {
        // TuyaCloud is shared between tests, so each test resets it before adding its camera.
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        long now = System.currentTimeMillis() / 1000;
        // 35 messages, newest at i 0 and the only baby-cry one, so they fill a page of 30 and five
        // rows of the next.
        for (int i = 0; i < 35; i++) {
            TuyaCloud.get().addAlarmMessage("cam1", now - 60L * i, i == 0 ? "ipc_baby_cry" : "MOVEMENT_DETECT_MSG", "file:///alarm" + i + ".jpg");
        }
        TuyaAlarmRecordActivity records = Robolectric.buildActivity(TuyaAlarmRecordActivity.class, pick(signIn(), 2)).setup().get();
        idle();
        RecyclerView recycler = records.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        // The first page holds 30 of the 35.
        assertEquals(30, adapter.getData().size());
        // the end of the list asks for the next page
        recycler.scrollToPosition(30);
        idle();
        idle();
        // 30 plus the remaining 5.
        assertEquals(35, adapter.getData().size());

        // Position 0 is the newest message, the baby cry, shown as the camera name, then the alarm
        // text, then a time.
        recycler.scrollToPosition(0);
        idle();
        RecyclerView.ViewHolder newest = recycler.findViewHolderForAdapterPosition(0);
        String crying = ((TextView) newest.itemView.findViewById(R.id.tv_alarm)).getText().toString();
        assertTrue(crying, crying.startsWith("Nursery: " + records.getString(R.string.baby_crying) + " "));
        // its snapshot, full screen
        newest.itemView.findViewById(R.id.iv_snapshot).performClick();
        Intent image = shadowOf(records).getNextStartedActivity();
        assertEquals("file:///alarm0.jpg", image.getStringExtra("imgUrl"));
        // Building the image screen from this intent checks that it sets up from the imgUrl extra.
        Robolectric.buildActivity(TuyaImageActivity.class, image).setup();
        // The long press asks for confirmation; btn_ok deletes the message in both the cloud and
        // the list, taking each from 35 to 34.
        newest.itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(34, TuyaCloud.get().device("cam1").messages.size());
        assertFalse(TuyaCloud.get().device("cam1").messages.stream().anyMatch(message -> "ipc_baby_cry".equals(message.msgCode)));
        assertEquals(34, adapter.getData().size());
    }

    @Test
    public void deleteAllDeletesTheLoadedMessagesInTheCloud() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        long now = System.currentTimeMillis() / 1000;
        TuyaCloud.get().addAlarmMessage("cam1", now - 60, "MOVEMENT_DETECT_MSG", "");
        TuyaCloud.get().addAlarmMessage("cam1", now, "ipc_baby_cry", "");
        signIn();
        // Opened directly with devId after signing in, without going through the device list.
        TuyaAlarmRecordActivity records = Robolectric.buildActivity(TuyaAlarmRecordActivity.class,
                new Intent().putExtra("devId", "cam1")).setup().get();
        idle();
        // clear, once confirmed, removes both messages from TuyaCloud and empties the list.
        records.findViewById(R.id.clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(0, TuyaCloud.get().device("cam1").messages.size());
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aMessageDeletedByALongPressLeavesNoneOutOfTheNextPage() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 35; i++) {
            TuyaCloud.get().addAlarmMessage("cam1", now - 60L * i, "MOVEMENT_DETECT_MSG", "file:///alarm" + i + ".jpg");
        }
        TuyaAlarmRecordActivity records = Robolectric.buildActivity(TuyaAlarmRecordActivity.class, pick(signIn(), 2)).setup().get();
        idle();
        RecyclerView recycler = records.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        // Deleting the newest of the first 30 leaves 29 shown and 34 in the cloud.
        recycler.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(29, adapter.getData().size());
        // the next page starts with the first message not shown yet
        recycler.scrollToPosition(29);
        idle();
        idle();
        assertEquals(34, adapter.getData().size());
    }
}
