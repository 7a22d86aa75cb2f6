/*
 * Receives the SDK's notice that an MP4 recording was interrupted and posts a
 * FenrofenIndexedDispatcher with the duration to the UI thread. invokeRecordResult lets outside
 * code run the private result message.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;

class RecordInterruptListener implements FenrofenDeviceRecordMp4Listener {
    final FenrofenLiveActivity activity;

    RecordInterruptListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void RecordMp4Interrupt(int duration) {
        activity.runOnUiThread(new FenrofenIndexedDispatcher(duration, 1, this));
    }

    /**
     * A duration above 0 counts as a saved recording; 0 or any negative value passes record_failed
     * to T.showShort instead.
     */
    private void showRecordResult(int duration) {
        if (duration > 0) {
            //录像成功
            T.showShort(activity.mContext, R.string.record_success);
        } else {
            //录像失败
            T.showShort(activity.mContext, R.string.record_failed);
        }
    }

    public static void invokeRecordResult(RecordInterruptListener listener, int value) {
        listener.showRecordResult(value);
    }
}
