package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class FenrofenLiveTask6 implements Runnable {

    public FenrofenLiveTask6(RecordStartListener fenrofenLiveActivity$6, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$6;
    }

    @Override
    public final void run() {
        RecordStartListener activity$6 = this.target;
        // Same mapping as FenrofenLiveTask8 and FenrofenLiveTask9, the reverse of FenrofenLiveTask13.
        switch (this.kind) {
            default: {
                RecordStartListener.invokeFailed(activity$6);
                break;
            }
            case 0: {
                RecordStartListener.invokeSuccess(activity$6);
                break;
            }
        }
    }

    public final int kind;
    public final RecordStartListener target;
}
