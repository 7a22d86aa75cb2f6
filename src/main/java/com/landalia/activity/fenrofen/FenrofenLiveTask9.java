package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls refreshViews; every other kind calls updateViews.
 */
public final class FenrofenLiveTask9 implements Runnable {

    public FenrofenLiveTask9(FenrofenLiveActivity$9 fenrofenLiveActivity$9, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$9;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$9 activity$9 = this.target;
        // Same mapping as FenrofenLiveTask6 and FenrofenLiveTask16, the reverse of FenrofenLiveTask8.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$9.updateViews(activity$9);
                break;
            }
            case 0: {
                FenrofenLiveActivity$9.refreshViews(activity$9);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$9 target;
}
