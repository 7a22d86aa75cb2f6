/*
 * Handles the result of starting an MP4 recording. Each callback sets the activity's isRecording
 * right away on the callback thread, then posts a RecordStartResultTask to the UI thread with 0
 * for success or 1 for failure. The static invoke methods let outside code reach the private view
 * updates.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

class RecordStartListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    RecordStartListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.isRecording = true;
        activity.runOnUiThread(new RecordStartResultTask(this, 0));
    }

    @Override
    public void onFailed(String s) {
        activity.isRecording = false;
        activity.runOnUiThread(new RecordStartResultTask(this, 1));
    }

    private void showSuccess() {
        // Shows the recording indicator and switches the button to record_on; it must run on the
        // UI thread.
        activity.view_rec.setVisibility(View.VISIBLE);
        activity.video_record.setImageResource(R.drawable.record_on);
    }

    private void showFailed() {
        // Only resets the icon, since the indicator was never shown for a failed start.
        activity.video_record.setImageResource(R.drawable.record_off);
    }

    public static void invokeSuccess(RecordStartListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(RecordStartListener listener) {
        listener.showFailed();
    }
}
