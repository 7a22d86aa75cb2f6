package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class FenrofenLiveTask8 implements Runnable {

    public FenrofenLiveTask8(RecordStopListener fenrofenLiveActivity$8, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$8;
    }

    @Override
    public final void run() {
        RecordStopListener activity$8 = this.target;
        // Any nonzero kind, including negatives, selects invokeFailed.
        switch (this.kind) {
            default: {
                RecordStopListener.invokeFailed(activity$8);
                break;
            }
            case 0: {
                RecordStopListener.invokeSuccess(activity$8);
                break;
            }
        }
    }

    public final int kind;
    public final RecordStopListener target;
}
