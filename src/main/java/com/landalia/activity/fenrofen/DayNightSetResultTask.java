/*
 * Routes a day/night setting result to the callback's static helpers, passing the stored callback:
 * kind 0 calls invokeOnSuccess, and any other kind, including negatives, calls invokeOnFailed.
 */
package com.landalia.activity.fenrofen;

public final class DayNightSetResultTask implements Runnable {

    public DayNightSetResultTask(DayNightSetCallback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void run() {
        DayNightSetCallback callback = this.target;
        switch (this.kind) {
            default: {
                DayNightSetCallback.invokeOnFailed(callback);
                break;
            }
            case 0: {
                DayNightSetCallback.invokeOnSuccess(callback);
                break;
            }
        }
    }

    public final int kind;
    public final DayNightSetCallback target;
}
