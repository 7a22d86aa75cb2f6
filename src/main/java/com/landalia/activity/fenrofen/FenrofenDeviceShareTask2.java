package com.landalia.activity.fenrofen;

/**
 * Kind 0 shows the error prompt; every other kind reports success.
 */
public final class FenrofenDeviceShareTask2 implements Runnable {

    public FenrofenDeviceShareTask2(FenrofenDeviceShareActivity$2 fenrofenDeviceShareActivity$2, int id) {
        this.kind = id;
        this.target = fenrofenDeviceShareActivity$2;
    }

    @Override
    public final void run() {
        FenrofenDeviceShareActivity$2 activity = this.target;
        // Any nonzero kind selects the success callback, so a bad kind reports success.
        switch (this.kind) {
            default: {
                FenrofenDeviceShareActivity$2.invokeOnSuccess(activity);
                break;
            }
            case 0: {
                FenrofenDeviceShareActivity$2.invokeOnErrorPrompt(activity);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenDeviceShareActivity$2 target;
}
