package com.landalia.activity.fenrofen;

import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Handles the result of stopping push-to-talk, which hideVoiceRunnable triggers through
 * stopVoiceTalk. Both outcomes clear isTalking, and the callback posts a VoiceTalkStopResultTask
 * with 1 for success and 0 for failure. The static invoke methods reach the private handlers,
 * which pass text to T.showShort.
 */
class VoiceTalkStopListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    VoiceTalkStopListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.isTalking = false;
        activity.runOnUiThread(new VoiceTalkStopResultTask(this, 1));
    }

    @Override
    public void onFailed(String str) {
        activity.isTalking = false;
        activity.runOnUiThread(new VoiceTalkStopResultTask(this, 0));
    }

    private void showSuccess() {
        T.showShort(activity.mContext, "Success");
    }

    private void showError() {
        T.showShort(activity.mContext, "Error");
    }

    public static void invokeSuccess(VoiceTalkStopListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(VoiceTalkStopListener listener) {
        listener.showError();
    }
}
