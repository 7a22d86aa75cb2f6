package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class FenrofenLiveTask9 implements Runnable {

    public FenrofenLiveTask9(ResolutionChangeListener fenrofenLiveActivity$9, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$9;
    }

    @Override
    public final void run() {
        ResolutionChangeListener activity$9 = this.target;
        // Same mapping as FenrofenLiveTask6 and FenrofenLiveTask8, the reverse of FenrofenLiveTask16.
        switch (this.kind) {
            default: {
                ResolutionChangeListener.invokeFailed(activity$9);
                break;
            }
            case 0: {
                ResolutionChangeListener.invokeSuccess(activity$9);
                break;
            }
        }
    }

    public final int kind;
    public final ResolutionChangeListener target;
}
