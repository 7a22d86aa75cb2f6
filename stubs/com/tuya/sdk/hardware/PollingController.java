package com.tuya.sdk.hardware;

/**
 * The SDK's base of a polling task of this package, missing from the tree: written from its subclass
 * (PollingGetDeviceTask) and its caller (MultiModeActivatorService). start runs poll on a thread of its own, then
 * again after each interval, until poll returns false or cancel is called.
 */
public abstract class PollingController {
    private volatile boolean cancelled;

    public abstract long getIntervalMillis();

    /** one round; false ends the polling */
    public abstract boolean poll();

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!cancelled && poll()) {
                    try {
                        Thread.sleep(getIntervalMillis());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "PollingController").start();
    }

    public void cancel() {
        cancelled = true;
    }
}
