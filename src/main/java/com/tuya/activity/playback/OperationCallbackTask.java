package com.tuya.activity.playback;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

// Runs the handler of TuyaPlayBackActivity$5 or TuyaPlayBackActivity$6, chosen by action.
public final class OperationCallbackTask implements Runnable {
    public final int action;
    public final OperationDelegateCallBack callback;

    /**
     * The callback must be a TuyaPlayBackActivity$5 when action is 0 and a $6 otherwise, or the
     * cast throws ClassCastException.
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
                TuyaPlayBackActivity$5.showPlayingStartIcon((TuyaPlayBackActivity$5) this.callback);
                return;
            default:
                TuyaPlayBackActivity$6.showPlayingPauseIcon((TuyaPlayBackActivity$6) this.callback);
                return;
        }
    }
}
