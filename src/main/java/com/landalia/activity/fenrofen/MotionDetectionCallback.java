/*
 * Receives the result of a motion detection change and runs it on the activity's UI thread. In
 * both cases it dismisses the owner's loading dialog if it is showing, then shows a toast. Only
 * when owner.isTips is set, meaning the checkbox started the request, does it restore the checkbox
 * and clear the flag. On success it also adopts the requested enable value and opens or closes the
 * ruler to match.
 */
package com.landalia.activity.fenrofen;

import android.util.Log;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

class MotionDetectionCallback implements ISetDeviceParamsCallback {
    final FenrofenMotionDetectionActivity owner;
    /**
     * The enable value sent with this request, where 1 means on.
     */
    final int requested;

    MotionDetectionCallback(FenrofenMotionDetectionActivity motionDetectionActivity, int requestedValue) {
        this.owner = motionDetectionActivity;
        this.requested = requestedValue;
    }

    private void applyFailed(String message) {
        if (owner.loading != null && owner.loading.isShowing()) {
            owner.loading.dismiss();
            owner.loading = null;
        }

        // On failure the stored flag and the checkbox image stay as they were; only the spinner is
        // swapped back for the checkbox.
        if (owner.isTips) {
            owner.showMotionState(true);
            owner.isTips = false;
        }

        T.showShort(owner.mContext, R.string.net_error_operator_fault);
        Log.i("tag", "setMotionDetection onFailed: " + message);
    }

    private void applySuccess(int requestedValue) {
        if (owner.loading != null && owner.loading.isShowing()) {
            owner.loading.dismiss();
            owner.loading = null;
        }

        if (owner.isTips) {
            owner.isMotionDetEnable = requestedValue;
            if (owner.isMotionDetEnable == 1) {
                owner.scale_ruler.open();
                owner.motion_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            } else {
                owner.scale_ruler.close();
                owner.motion_img.setBackgroundResource(R.drawable.ic_checkbox_off);
            }

            owner.showMotionState(true);
            owner.isTips = false;
        }

        T.showShort(owner.mContext, R.string.modify_success);
    }

    @Override
    public void onFailed(int code, String message) {
        // Both results touch views, so they go through runOnUiThread.
        Runnable task = () -> applyFailed(message);
        owner.runOnUiThread(task);
    }

    @Override
    public void onSuccess() {
        Runnable task = () -> applySuccess(requested);
        owner.runOnUiThread(task);
    }
}
