package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls updateViews; every other kind calls refreshViews.
 */
public final class FenrofenLiveTask13 implements Runnable {

    public FenrofenLiveTask13(FenrofenLiveActivity$13 fenrofenLiveActivity$13, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$13;
    }

    @Override
    public final void run() {
        FenrofenLiveActivity$13 activity$13 = this.target;
        // Mapping differs between the live tasks, so check each class before reusing a kind.
        switch (this.kind) {
            default: {
                FenrofenLiveActivity$13.refreshViews(activity$13);
                break;
            }
            case 0: {
                FenrofenLiveActivity$13.updateViews(activity$13);
                break;
            }
        }
    }

    public final int kind;
    public final FenrofenLiveActivity$13 target;
}
