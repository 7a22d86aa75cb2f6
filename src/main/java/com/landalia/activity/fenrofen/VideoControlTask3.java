package com.landalia.activity.fenrofen;

/**
 * Kind 0 invokes success; every other kind invokes failure.
 */
public final class VideoControlTask3 implements Runnable {

    public VideoControlTask3(DayNightSetCallback videoControlActivity$3, int i) {
        this.kind = i;
        this.target = videoControlActivity$3;
    }

    @Override
    public final void run() {
        DayNightSetCallback activity$3 = this.target;
        // Any nonzero kind, including negatives, selects the failure callback.
        switch (this.kind) {
            default: {
                DayNightSetCallback.invokeOnFailed(activity$3);
                break;
            }
            case 0: {
                DayNightSetCallback.invokeOnSuccess(activity$3);
                break;
            }
        }
    }

    public final int kind;
    public final DayNightSetCallback target;
}
