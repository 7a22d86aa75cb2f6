package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class FenrofenLiveTask16 implements Runnable {

    public FenrofenLiveTask16(VoiceTalkStartListener activity$16, int i) {
        this.kind = i;
        this.target = activity$16;
    }

    @Override
    public final void run() {
        VoiceTalkStartListener activity$16 = this.target;
        // Same mapping as FenrofenLiveTask13 and FenrofenLiveTask18, the reverse of FenrofenLiveTask6.
        switch (this.kind) {
            default: {
                VoiceTalkStartListener.invokeSuccess(activity$16);
                break;
            }
            case 0: {
                VoiceTalkStartListener.invokeFailed(activity$16);
                break;
            }
        }
    }

    public final int kind;
    public final VoiceTalkStartListener target;
}
