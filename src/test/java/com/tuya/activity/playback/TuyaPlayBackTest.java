/*
 * Tests SD card playback of a Tuya camera against TuyaCloud, with TuyaCameras helpers to add the
 * camera, sign in, pick it and drain pending work. Each test resets the cloud, adds "cam1" and
 * adds recordings in epoch seconds counted from local midnight. The first test lists today's
 * recordings, checks that a reconnect does not list them twice and plays one to its end; the
 * second picks a day in the calendar of the custom query page and checks its loading, empty and
 * dialog states. The listed recordings are checked through each fragment's static TimePieceList.
 */
package com.tuya.activity.playback;

import static com.tuya.TuyaCameras.addCamera;
import static com.tuya.TuyaCameras.idle;
import static com.tuya.TuyaCameras.pick;
import static com.tuya.TuyaCameras.resId;
import static com.tuya.TuyaCameras.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.TuyaCloud;

/**
 * Playback of the camera's SD card: the lists of recordings and the player.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPlayBackTest {

    @Test
    public void todaysRecordingsAreListedNewestFirstAndOnePlays() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // Local midnight in seconds; the milliseconds left in the Calendar drop out in the
        // division.
        long midnight = day.getTimeInMillis() / 1000;
        TuyaCloud.get().addSdRecord("cam1", midnight + 60, midnight + 120);
        TuyaCloud.get().addSdRecord("cam1", midnight + 600, midnight + 900);
        // The third recording lies in the last hour of yesterday, so today's list holds two.
        TuyaCloud.get().addSdRecord("cam1", midnight - 3600, midnight - 3000);
        // pick(signIn(), 1) gives the intent that opens the playback home for the signed-in
        // camera.
        TuyaPlayBackHomeActivity home = Robolectric.buildActivity(TuyaPlayBackHomeActivity.class, pick(signIn(), 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first page, today's recordings
        ListView today = home.findViewById(R.id.lv);
        assertEquals(2, TuyaPlayBackOneDayFragment.TimePieceList.size());
        // a second connection (a reconnect) lists them once
        home.sendBroadcast(new Intent("com.hikam.pro.TUYA_CONNECT_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, TuyaPlayBackOneDayFragment.TimePieceList.size());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Newest first: the first row is the recording from midnight+600 to midnight+900, shown as
        // its start date and time and "--00:15:00" for its end.
        assertEquals(format.format(new Date((midnight + 600) * 1000)) + "--00:15:00",
                ((TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.tv_time)).getText().toString());

        // a tap on the list's footer ("More") opens no recording
        View footer = today.getChildAt(today.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A tap just inside the footer's top edge; the footer is not a recording, so no screen
        // opens.
        today.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, footer.getTop() + 5, 0));
        today.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, footer.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(today).performItemClick(0);
        TuyaPlayBackActivity player = Robolectric.buildActivity(TuyaPlayBackActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        // The camera view's created text view names the camera, "playback" and the start time of
        // the chosen recording.
        TextView video = (TextView) ((TuyaCameraView) player.findViewById(R.id.video_view)).createdView();
        assertEquals("cam1 playback " + format.format(new Date((midnight + 600) * 1000)), video.getText().toString());
        ImageView pause = player.findViewById(R.id.pause);
        assertEquals(R.drawable.ic_pause_song, resId(pause.getDrawable()));

        // Pausing appends " paused" and swaps the button to the play icon.
        pause.performClick();
        idle();
        assertEquals("cam1 playback " + format.format(new Date((midnight + 600) * 1000)) + " paused", video.getText().toString());
        assertEquals(R.drawable.ic_play_song, resId(pause.getDrawable()));
        // the recording's end, 300 s on from the resume
        pause.performClick();
        idle();
        // The recording lasts 900 - 600 = 300 s, so after 300 s of playing it has ended and the
        // button shows play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(R.drawable.ic_play_song, resId(pause.getDrawable()));
    }

    @Test
    public void aDayPickedInTheCalendarListsItsRecordings() {
        TuyaCloud.get().reset();
        addCamera("cam1", "Nursery", "103", false);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        // Only the hour is zeroed, so this one-minute recording starts within today's first hour.
        TuyaCloud.get().addSdRecord("cam1", day.getTimeInMillis() / 1000, day.getTimeInMillis() / 1000 + 60);
        ActivityController<TuyaPlayBackHomeActivity> controller = Robolectric.buildActivity(TuyaPlayBackHomeActivity.class, pick(signIn(), 1)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TuyaPlayBackSdFragment sd = (TuyaPlayBackSdFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        TuyaCustomQueryFragment custom = null;
        // The custom query page is found by type among the SD fragment's child pages.
        for (Object page : sd.getChildFragmentManager().getFragments()) {
            if (page instanceof TuyaCustomQueryFragment) {
                custom = (TuyaCustomQueryFragment) page;
            }
        }
        View screen = custom.getView();
        ViewGroup calendar = screen.findViewById(R.id.calendarView);
        // Child 1 of the calendar holds the day cells, and today's cell sits at day of month minus
        // one.
        View today = ((ViewGroup) calendar.getChildAt(1)).getChildAt(day.get(Calendar.DAY_OF_MONTH) - 1);

        // a day whose query fails stops loading and shows the empty view
        TuyaCloud.get().setOnline("cam1", false);
        // With the camera offline the day's query fails, which must hide loading and show the
        // empty view.
        today.performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.widget_loading).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.widget_empty).getVisibility());
        // then its recordings are listed in the empty view's place
        TuyaCloud.get().setOnline("cam1", true);
        today.performClick();
        idle();
        // Back online, the same day lists its one recording and hides the empty view.
        assertEquals(1, TuyaCustomQueryFragment.TimePieceList.size());
        assertEquals(View.GONE, screen.findViewById(R.id.widget_empty).getVisibility());

        // two months asked before the first answer leave no loading dialog
        View nextMonth = ((ViewGroup) calendar.getChildAt(0)).getChildAt(1);
        nextMonth.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second month asked before the first answers must leave neither loading dialog showing.
        nextMonth.performClick();
        idle();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a month's answer that comes after the screen is left is dropped
        nextMonth.performClick();
        // The month's answer comes after the screen is destroyed and must be dropped without
        // error.
        controller.pause().stop().destroy();
        idle();
    }
}
