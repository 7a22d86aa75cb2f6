package com.tuya.activity.playback;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

// Runs the play (0) or pause handler of TuyaPlayBackActivity.PlayStateCallback, chosen by action.
public final class OperationCallbackTask implements Runnable {
    public final int action;
    public final OperationDelegateCallBack callback;

    /**
     * The callback must be a TuyaPlayBackActivity.PlayStateCallback, or the cast throws
     * ClassCastException.
     */
    public OperationCallbackTask(int action, OperationDelegateCallBack callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 0 shows the playing icon; any other value shows the paused icon.
        switch (this.action) {
            case 0:
                TuyaPlayBackActivity.PlayStateCallback.showPlayingStartIcon((TuyaPlayBackActivity.PlayStateCallback) this.callback);
                return;
            default:
                TuyaPlayBackActivity.PlayStateCallback.showPlayingPauseIcon((TuyaPlayBackActivity.PlayStateCallback) this.callback);
                return;
        }
    }
}
