/*
 * Handles the result of stopping an MP4 recording. Both outcomes clear isRecording, so the next
 * tap on the record button starts a new recording even after a failed stop. A RecordStopResultTask
 * is posted to the UI thread with 0 for success or 1 for failure, and the static invoke methods
 * reach the private view updates.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

class RecordStopListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    RecordStopListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.isRecording = false;
        activity.runOnUiThread(new RecordStopResultTask(this, 0));
    }

    @Override
    public void onFailed(String s) {
        activity.isRecording = false;
        activity.runOnUiThread(new RecordStopResultTask(this, 1));
    }

    /**
     * Hides the indicator, resets the icon and passes record_success to T.showShort.
     */
    private void showSuccess() {
        activity.view_rec.setVisibility(View.GONE);
        activity.video_record.setImageResource(R.drawable.record_off);
        T.showShort(activity.mContext, R.string.record_success);
    }

    /**
     * Resets the same views as showSuccess, so the screen ends in the not-recording state either
     * way.
     */
    private void showFailed() {
        T.showShort(activity.mContext, R.string.record_failed);
        activity.video_record.setImageResource(R.drawable.record_off);
        activity.view_rec.setVisibility(View.GONE);
    }

    public static void invokeSuccess(RecordStopListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(RecordStopListener listener) {
        listener.showFailed();
    }
}
