/*
 * Reacts to the preview-start result for the live screen. On success it fetches device parameters,
 * reapplies the current mute state and posts a SwitchRunnable to the UI thread. On failure it
 * finishes the screen. invokeSuccess lets outside code run the private showPreview.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

class PreviewStartListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity activity;

    PreviewStartListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        // The order matters: parameters are requested and mute is pushed on the callback thread
        // before the UI task is posted.
        activity.getDeviceParams();
        activity.setMute(activity.isMute);
        activity.runOnUiThread(new SwitchRunnable(7, this));
    }

    /**
     * Dismisses the loading dialog and sets it to null, so a second call finds null and skips the
     * dismiss. It then attaches scaling and the activity's gesture detector to the video surface,
     * which must already exist.
     */
    private void showPreview() {
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            activity.loading = null;
        }

        activity.videoSurfaceView.setFenrofenVideoScale(new FenrofenVideoScale(activity.videoSurfaceView, null));
        activity.videoSurfaceView.setGestureListener(activity.gestureDetector);
    }

    @Override
    public void onFailed(String s) {
        activity.finish();
    }

    public static void invokeSuccess(PreviewStartListener listener) {
        listener.showPreview();
    }
}
