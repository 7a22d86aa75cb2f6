package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls updateViews; every other kind calls refreshViews.
 */
public final class FenrofenLiveTask8 implements Runnable {

    public FenrofenLiveTask8(FenrofenLiveActivity$8 fenrofenLiveActivity$8, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$8;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$8 activity$8 = this.target;
        // Any nonzero kind, including negatives, selects refreshViews.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$8.refreshViews(activity$8);
                break;
            }
            case 0: {
                FenrofenLiveActivity$8.updateViews(activity$8);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$8 target;
}
