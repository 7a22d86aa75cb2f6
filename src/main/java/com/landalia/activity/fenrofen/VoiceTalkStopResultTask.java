/*
 * Passes the outcome of stopping a voice talk to VoiceTalkStopListener's static helpers along with
 * the stored listener; as in ScreenshotResultTask, zero reports failure, the reverse of
 * RecordStopResultTask.
 */
package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class VoiceTalkStopResultTask implements Runnable {

    public VoiceTalkStopResultTask(VoiceTalkStopListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        VoiceTalkStopListener listener = this.target;
        // Any nonzero kind, including negatives, selects invokeSuccess.
        switch (this.kind) {
            default: {
                VoiceTalkStopListener.invokeSuccess(listener);
                break;
            }
            case 0: {
                VoiceTalkStopListener.invokeFailed(listener);
                break;
            }
        }
    }

    /**
     * The constructor stores kind unchecked, so any int is accepted and sorted only when run
     * executes.
     */
    public final int kind;
    public final VoiceTalkStopListener target;
}
