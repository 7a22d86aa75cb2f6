package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.CAMERA;
import static com.landalia.activity.P2pCameraTest.addToAccount;
import static com.landalia.activity.P2pCameraTest.choose;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.open;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hikam.R;
import com.landalia.adapter.SensorListAdapter;
import com.landalia.adapter.SirenBoxListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.P2pCameras;

/** A camera's sensors and siren boxes, from the device list: added, changed, read back from the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SensorSirenBoxTest {

    @Before
    public void setUp() {
        P2pCameras.reset();
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
    }

    private static SensorListAdapter sensors(AddSensorActivity screen) {
        // getData is the list the screen filled from the camera's answer, not the adapter's row
        // count.
        return (SensorListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter();
    }

    @Test
    public void aSensorAddedAndDeletedIsReadBack() {
        MainActivity main = signInToMain();
        choose(main, 0, 4);
        // The intent is kept so the same screen can be opened again later, each time reading the
        // camera afresh.
        Intent intent = nextScreen(main);
        AddSensorActivity screen = open(AddSensorActivity.class, intent);
        // Idling lets the screen's read of the camera's sensors land before the count is checked;
        // it is 0 because setUp reset the camera.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sensors(screen).getData().size());

        // the picker's first area, channel and preset: the remote's channel 1, preset 0
        screen.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is expected to be the screen's first fragment; two taps on next accept the
        // preselected choice at each step, and the list holds the sensor right after the second
        // tap, with no idle needed.
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getDialog();
        picker.findViewById(R.id.tv_next).performClick();
        picker.findViewById(R.id.tv_next).performClick();
        assertEquals(1, sensors(screen).getData().size());

        // A new instance proves the camera kept the sensor rather than only the first screen's
        // list; waitFor covers its asynchronous read.
        AddSensorActivity again = open(AddSensorActivity.class, intent);
        waitFor(() -> sensors(again).getData().size() == 1);
        assertEquals(0, sensors(again).getData().get(0).getGroup());
        RecyclerView list = again.findViewById(R.id.recycler);
        // The data's index 0 is shown at adapter position 1, so the adapter puts one row ahead of
        // the data.
        assertEquals("Remote 1", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_area)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        // Deleting asks for confirmation first; btn_ok of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        AddSensorActivity third = open(AddSensorActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // A third fresh read of 0 shows the camera dropped the sensor, not just the list row.
        assertEquals(0, sensors(third).getData().size());
    }

    @Test
    public void aSirenBoxAddedAndItsTriggersAreReadBack() {
        MainActivity main = signInToMain();
        // With no box paired, menu entry 5 opens the siren box introduction; once a box exists,
        // the same entry opens the box settings directly (see below).
        choose(main, 0, 5);
        ExternalSirenBoxActivity intro = open(ExternalSirenBoxActivity.class, nextScreen(main));
        intro.findViewById(R.id.btn_add_siren_box).performClick();
        AddSirenBoxPoweredActivity powered = open(AddSirenBoxPoweredActivity.class, nextScreen(intro));
        powered.findViewById(R.id.btn_enter).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
        // The first tap on enter only shows a list dialog; after item 0 is picked, a second tap
        // moves on to the beeping step.
        powered.findViewById(R.id.btn_enter).performClick();
        AddSirenBoxBeepingActivity beeping = open(AddSirenBoxBeepingActivity.class, nextScreen(powered));
        beeping.findViewById(R.id.btn_enter).performClick();
        AddSirenBoxCompletedActivity completed = open(AddSirenBoxCompletedActivity.class, nextScreen(beeping));
        ((EditText) completed.findViewById(R.id.edit_name)).setText("Hall box");
        completed.findViewById(R.id.btn_enter).performClick();
        Intent settings = nextScreen(completed);
        // Saving the name closes every screen of the flow, the introduction included, and starts
        // the box settings.
        assertTrue(intro.isFinishing() && powered.isFinishing() && beeping.isFinishing() && completed.isFinishing());

        SirenBoxSetActivity set = open(SirenBoxSetActivity.class, settings);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView boxes = set.findViewById(R.id.recycler);
        assertEquals(1, ((SirenBoxListAdapter) boxes.getAdapter()).getData().size());
        assertEquals("Hall box", ((TextView) boxes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());

        ((CheckBox) set.findViewById(R.id.check0)).setChecked(true);
        ((CheckBox) set.findViewById(R.id.check4)).setChecked(true);
        // With check0 and check4 ticked and radio_two chosen, the extras read back below are
        // buzzerState 2, isMotion 1, isHuman 0 and isRadar 1; the untouched box stays 0.
        set.findViewById(R.id.radio_two).performClick();
        set.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        choose(main, 0, 5);
        Intent again = nextScreen(main);
        assertEquals(SirenBoxSetActivity.class.getName(), again.getComponent().getClassName());
        // The -1 default tells a missing extra apart from a stored 0.
        assertEquals(2, again.getIntExtra("buzzerState", -1));
        assertEquals(1, again.getIntExtra("isMotion", -1));
        assertEquals(0, again.getIntExtra("isHuman", -1));
        assertEquals(1, again.getIntExtra("isRadar", -1));
    }

    @Test
    public void aNameThatTheCameraRefusesClosesTheLoadingDialog() {
        MainActivity main = signInToMain();
        choose(main, 0, 5);
        ExternalSirenBoxActivity intro = open(ExternalSirenBoxActivity.class, nextScreen(main));
        intro.findViewById(R.id.btn_add_siren_box).performClick();
        AddSirenBoxPoweredActivity powered = open(AddSirenBoxPoweredActivity.class, nextScreen(intro));
        powered.findViewById(R.id.btn_enter).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
        powered.findViewById(R.id.btn_enter).performClick();
        AddSirenBoxBeepingActivity beeping = open(AddSirenBoxBeepingActivity.class, nextScreen(powered));
        beeping.findViewById(R.id.btn_enter).performClick();
        AddSirenBoxCompletedActivity completed = open(AddSirenBoxCompletedActivity.class, nextScreen(beeping));

        // the box stops beeping before it is named: the camera refuses the name
        P2pCameras.find(CAMERA).sirenPairing = 0;
        ((EditText) completed.findViewById(R.id.edit_name)).setText("Hall box");
        completed.findViewById(R.id.btn_enter).performClick();
        // The latest dialog right after the tap is the loading dialog shown while the name is
        // sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("Failed to save the name", ShadowToast.getTextOfLatestToast());
        // The refusal closes the dialog and shows a toast, but the screen stays open.
        assertFalse(completed.isFinishing());
    }
}
