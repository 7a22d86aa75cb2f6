/*
 * Carries one send result from a callback to TuyaMotionDetectionActivity, where run calls a single
 * static apply method with the success flag.
 */
package com.tuya.activity.settings;

/**
 * Routes a send result to TuyaMotionDetectionActivity by type: 0 area switch, 1 motion detection,
 * 2 motion tracking.
 */
public final class MotionDetectionRunnable implements Runnable {
    public final TuyaMotionDetectionActivity activity;
    public final boolean success;
    public final int type;

    public MotionDetectionRunnable(TuyaMotionDetectionActivity activity, boolean success, int type) {
        this.activity = activity;
        this.success = success;
        this.type = type;
    }

    @Override
    public final void run() {
        if (type == 0) {
            TuyaMotionDetectionActivity.applyAreaSwitchUpdate(activity, success);
            return;
        }
        if (type == 1) {
            TuyaMotionDetectionActivity.applyMotionDetectionUpdate(activity, success);
            return;
        }
        // Every type other than 0 and 1 ends here, not only 2.
        TuyaMotionDetectionActivity.applyMotionTrackingUpdate(activity, success);
    }
}
