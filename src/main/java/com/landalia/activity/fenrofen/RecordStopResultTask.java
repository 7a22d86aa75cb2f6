/*
 * Passes the outcome of stopping a recording to RecordStopListener's static helpers, handing them
 * the stored listener; here zero means success, the reverse of ScreenshotResultTask and
 * VoiceTalkStopResultTask.
 */
package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class RecordStopResultTask implements Runnable {

    public RecordStopResultTask(RecordStopListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        RecordStopListener listener = this.target;
        // Any nonzero kind, including negatives, selects invokeFailed.
        switch (this.kind) {
            default: {
                RecordStopListener.invokeFailed(listener);
                break;
            }
            case 0: {
                RecordStopListener.invokeSuccess(listener);
                break;
            }
        }
    }

    public final int kind;
    public final RecordStopListener target;
}
