package com.tuya.activity.settings;

/**
 * Shared dispatcher keyed by type for a screen and a text: 7 shows the SD card's storage report.
 */
public final class TwoArgDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final String text;

    public TwoArgDispatchRunnable(int type, Object target, String text) {
        this.type = type;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        // type is not looked at, and target must be a TuyaSDCardInfoActivity or the cast throws.
        TuyaSDCardInfoActivity.applyTextUpdate((TuyaSDCardInfoActivity) target, text);
    }
}
