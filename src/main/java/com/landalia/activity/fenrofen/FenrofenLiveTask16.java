package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls refreshViews; every other kind calls updateViews.
 */
public final class FenrofenLiveTask16 implements Runnable {

    public FenrofenLiveTask16(FenrofenLiveActivity$16 activity$16, int i) {
        this.kind = i;
        this.target = activity$16;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$16 activity$16 = this.target;
        // This is the reverse of FenrofenLiveTask13 and FenrofenLiveTask18.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$16.updateViews(activity$16);
                break;
            }
            case 0: {
                FenrofenLiveActivity$16.refreshViews(activity$16);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$16 target;
}
