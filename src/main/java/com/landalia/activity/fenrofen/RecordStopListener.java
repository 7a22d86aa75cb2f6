package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Both outcomes end recording: isRecording clears and the indicator hides either way; only the
 * toast differs.
 */
class RecordStopListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity outer;

    RecordStopListener(FenrofenLiveActivity activity) {
        outer = activity;
    }

    @Override
    public void onSuccess(String s) {
        outer.isRecording = false;
        outer.runOnUiThread(new RecordStopResultTask(this, 0));
    }

    @Override
    public void onFailed(String s) {
        outer.isRecording = false;
        outer.runOnUiThread(new RecordStopResultTask(this, 1));
    }

    private void showSuccess() {
        outer.view_rec.setVisibility(View.GONE);
        outer.video_record.setImageResource(R.drawable.record_off);
        T.showShort(outer.mContext, R.string.record_success);
    }

    private void showFailed() {
        T.showShort(outer.mContext, R.string.record_failed);
        outer.video_record.setImageResource(R.drawable.record_off);
        outer.view_rec.setVisibility(View.GONE);
    }

    public static void invokeSuccess(RecordStopListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(RecordStopListener listener) {
        listener.showFailed();
    }
}
