package com.tuya.activity.settings;

/**
 * Routes a send result to TuyaTemperatureActivity by type: 0 the low alarm switch, 1 the high alarm
 * switch, 2 the unit.
 */
public final class TemperatureRunnable implements Runnable {
    public final TuyaTemperatureActivity activity;
    public final boolean isSuccess;
    public final int type;

    public TemperatureRunnable(TuyaTemperatureActivity activity, boolean isSuccess, int type) {
        this.activity = activity;
        this.isSuccess = isSuccess;
        this.type = type;
    }

    @Override
    public final void run() {
        // Any type other than 0 or 1 is treated as the unit result, so a new type needs its own
        // branch above.
        if (type == 0) {
            TuyaTemperatureActivity.applyTempMinSwitchResult(activity, isSuccess);
            return;
        }
        if (type == 1) {
            TuyaTemperatureActivity.applyTempMaxSwitchResult(activity, isSuccess);
            return;
        }
        TuyaTemperatureActivity.applyTempUnitResult(activity, isSuccess);
    }
}
