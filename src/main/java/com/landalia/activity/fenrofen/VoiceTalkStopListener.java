package com.landalia.activity.fenrofen;

import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Both outcomes clear isTalking, so a failed stop is still treated as no longer talking.
 */
class VoiceTalkStopListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity outer;

    VoiceTalkStopListener(FenrofenLiveActivity activity) {
        outer = activity;
    }

    @Override
    public void onSuccess(String s) {
        outer.isTalking = false;
        outer.runOnUiThread(new VoiceTalkStopResultTask(this, 1));
    }

    @Override
    public void onFailed(String str) {
        outer.isTalking = false;
        outer.runOnUiThread(new VoiceTalkStopResultTask(this, 0));
    }

    private void showSuccess() {
        T.showShort(outer.mContext, "Success");
    }

    private void showError() {
        T.showShort(outer.mContext, "Error");
    }

    public static void invokeSuccess(VoiceTalkStopListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(VoiceTalkStopListener listener) {
        listener.showError();
    }
}
