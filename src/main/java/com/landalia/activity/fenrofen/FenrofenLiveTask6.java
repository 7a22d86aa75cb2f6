package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls refreshViews; every other kind calls updateViews.
 */
public final class FenrofenLiveTask6 implements Runnable {

    public FenrofenLiveTask6(FenrofenLiveActivity$6 fenrofenLiveActivity$6, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$6;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$6 activity$6 = this.target;
        // This is the reverse of FenrofenLiveTask8 and FenrofenLiveTask13.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$6.updateViews(activity$6);
                break;
            }
            case 0: {
                FenrofenLiveActivity$6.refreshViews(activity$6);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$6 target;
}
