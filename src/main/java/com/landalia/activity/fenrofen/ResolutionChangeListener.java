/*
 * Reports the result of a resolution change made by FenrofenLiveActivity.changeVideResolution.
 * Each callback posts a ResolutionChangeResultTask to the UI thread, with 0 for success and 1 for
 * failure. The static invoke methods let outside code run the private handlers, which pass plain
 * text to T.showShort.
 */
package com.landalia.activity.fenrofen;

import com.landalia.utils.T;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

class ResolutionChangeListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    ResolutionChangeListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.runOnUiThread(new ResolutionChangeResultTask(this, 0));
    }

    @Override
    public void onFailed(String s) {
        activity.runOnUiThread(new ResolutionChangeResultTask(this, 1));
    }

    private void showSuccess() {
        T.showShort(activity.mContext, "Success");
    }

    private void showError() {
        T.showShort(activity.mContext, "Error");
    }

    public static void invokeSuccess(ResolutionChangeListener listener) {
        listener.showSuccess();
    }

    public static void invokeFailed(ResolutionChangeListener listener) {
        listener.showError();
    }
}
