package com.landalia.activity.fenrofen;

import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Handles the result of starting push-to-talk. Each callback sets the activity's isTalking on the
 * callback thread, then posts a VoiceTalkStartResultTask to the UI thread with 1 for success and 0
 * for failure. The static invoke methods let outside code run the private message handlers.
 */
class VoiceTalkStartListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    VoiceTalkStartListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.isTalking = true;
        activity.runOnUiThread(new VoiceTalkStartResultTask(this, 1));
    }

    @Override
    public void onFailed(String s) {
        activity.isTalking = false;
        activity.runOnUiThread(new VoiceTalkStartResultTask(this, 0));
    }

    private void showSuccess() {
        T.showShort(activity.mContext, "Success");
    }

    private void showFailed() {
        T.showShort(activity.mContext, "Error");
    }

    public static void invokeSuccess(VoiceTalkStartListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(VoiceTalkStartListener listener) {
        listener.showFailed();
    }
}
