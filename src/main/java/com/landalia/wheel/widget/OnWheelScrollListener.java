package com.landalia.wheel.widget;

/**
 * Told when a finger starts turning a WheelView and when the wheel has come to rest on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * Also called when the touch is cancelled. The current item is final by then.
     */
    void onScrollingFinished(WheelView wheel);
}
