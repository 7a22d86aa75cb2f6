package com.landalia.activity.fenrofen;

import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Reports the result of a manual screenshot. Unlike the recording listeners, success posts a
 * ScreenshotResultTask with 1 and failure posts one with 0. The static invoke methods reach the
 * private handlers, which pass "Success" or "Error" to T.showShort.
 */
class ScreenshotListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    ScreenshotListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String i) {
        activity.runOnUiThread(new ScreenshotResultTask(this, 1));
    }

    @Override
    public void onFailed(String message) {
        activity.runOnUiThread(new ScreenshotResultTask(this, 0));
    }

    private void showSuccess() {
        T.showShort(activity.mContext, "Success");
    }

    private void showError() {
        T.showShort(activity.mContext, "Error");
    }

    public static void invokeSuccess(ScreenshotListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(ScreenshotListener listener) {
        listener.showError();
    }
}
