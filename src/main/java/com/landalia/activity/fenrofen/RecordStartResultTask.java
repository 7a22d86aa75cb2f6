package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class RecordStartResultTask implements Runnable {

    public RecordStartResultTask(RecordStartListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        RecordStartListener listener = this.target;
        // Same mapping as RecordStopResultTask and ResolutionChangeResultTask,
        // the reverse of ScreenshotResultTask.
        switch (this.kind) {
            default: {
                // Any nonzero kind, including negatives, selects invokeFailed.
                RecordStartListener.invokeFailed(listener);
                break;
            }
            case 0: {
                // Success is signalled only by kind 0.
                RecordStartListener.invokeSuccess(listener);
                break;
            }
        }
    }

    public final int kind;
    public final RecordStartListener target;
}
