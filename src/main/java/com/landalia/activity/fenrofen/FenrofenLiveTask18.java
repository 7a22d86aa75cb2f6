package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class FenrofenLiveTask18 implements Runnable {

    public FenrofenLiveTask18(VoiceTalkStopListener activity$18, int i) {
        this.kind = i;
        this.target = activity$18;
    }

    @Override
    public final void run() {
        VoiceTalkStopListener activity$18 = this.target;
        // Any nonzero kind, including negatives, selects invokeSuccess.
        switch (this.kind) {
            default: {
                VoiceTalkStopListener.invokeSuccess(activity$18);
                break;
            }
            case 0: {
                VoiceTalkStopListener.invokeFailed(activity$18);
                break;
            }
        }
    }

    public final int kind;
    public final VoiceTalkStopListener target;
}
