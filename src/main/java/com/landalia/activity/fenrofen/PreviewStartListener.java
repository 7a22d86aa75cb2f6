package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * On success it fetches device parameters, re-applies the activity's mute state and posts UI work
 * to the UI thread. On failure it closes the screen.
 */
class PreviewStartListener implements FenrofenDeviceListener {
    final FenrofenLiveActivity outer;

    PreviewStartListener(FenrofenLiveActivity activity) {
        outer = activity;
    }

    @Override
    public void onSuccess(String s) {
        outer.getDeviceParams();
        outer.setMute(outer.isMute);
        outer.runOnUiThread(new SwitchRunnable(7, this));
    }

    private void showPreview() {
        // Dismisses the loading dialog and clears the field, so a later success finds it null and
        // skips this step.
        if (outer.loading != null && outer.loading.isShowing()) {
            outer.loading.dismiss();
            outer.loading = null;
        }

        outer.videoSurfaceView.setFenrofenVideoScale(new FenrofenVideoScale(outer.videoSurfaceView, null));
        outer.videoSurfaceView.setGestureListener(outer.gestureDetector);
    }

    @Override
    public void onFailed(String s) {
        outer.finish();
    }

    public static void invokeSuccess(PreviewStartListener listener) {
        listener.showPreview();
    }
}
