package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls updateViews; every other kind calls refreshViews.
 */
public final class FenrofenLiveTask18 implements Runnable {

    public FenrofenLiveTask18(FenrofenLiveActivity$18 activity$18, int i) {
        this.kind = i;
        this.target = activity$18;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$18 activity$18 = this.target;
        // Any nonzero kind, including negatives, selects refreshViews.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$18.refreshViews(activity$18);
                break;
            }
            case 0: {
                FenrofenLiveActivity$18.updateViews(activity$18);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$18 target;
}
