package com.tuya.activity.settings;

/**
 * Shared dispatcher keyed by type: hands a send result to the screen that posted it, 3 the motion
 * area, 4 the projector switch, 5 the record switch.
 */
public final class ActivityBoolRunnable implements Runnable {
    /**
     * This is typed as Object because three screens share this runnable; run casts it by type.
     */
    public final Object activity;
    public final boolean result;
    public final int type;

    public ActivityBoolRunnable(Object activity, boolean result, int type) {
        this.activity = activity;
        this.result = result;
        this.type = type;
    }

    @Override
    public final void run() {
        // Any type other than 3 or 4 is handled as the record switch. activity must then be a
        // TuyaRecordControlActivity, or the cast throws ClassCastException.
        if (type == 3) {
            TuyaMotionAreaActivity.applyZoneViewUpdate((TuyaMotionAreaActivity) activity, result);
            return;
        }
        if (type == 4) {
            TuyaProjectorActivity.applySwitchResult((TuyaProjectorActivity) activity, result);
            return;
        }
        TuyaRecordControlActivity.applySwitchResult((TuyaRecordControlActivity) activity, result);
    }
}
