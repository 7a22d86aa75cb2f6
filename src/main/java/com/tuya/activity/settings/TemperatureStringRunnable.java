package com.tuya.activity.settings;

/**
 * Routes a threshold send result and its text to TuyaTemperatureActivity by type: 0 the low
 * threshold, 1 the high one.
 */
public final class TemperatureStringRunnable implements Runnable {
    public final TuyaTemperatureActivity activity;
    public final boolean isSuccess;
    public final String showInfo;
    public final int type;

    public TemperatureStringRunnable(TuyaTemperatureActivity activity, boolean isSuccess, String showInfo, int type) {
        this.activity = activity;
        this.isSuccess = isSuccess;
        this.showInfo = showInfo;
        this.type = type;
    }

    @Override
    public final void run() {
        // Only 1 selects the high threshold; 0 and every other value go to the low one.
        if (type == 1) {
            TuyaTemperatureActivity.showTempMaxValueResult(activity, isSuccess, showInfo);
            return;
        }
        TuyaTemperatureActivity.showTempMinValueResult(activity, isSuccess, showInfo);
    }
}
