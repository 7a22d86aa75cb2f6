package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class VoiceTalkStartResultTask implements Runnable {

    public VoiceTalkStartResultTask(VoiceTalkStartListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        VoiceTalkStartListener listener = this.target;
        // Same mapping as ScreenshotResultTask and VoiceTalkStopResultTask,
        // the reverse of RecordStartResultTask.
        switch (this.kind) {
            default: {
                // Any nonzero kind, including negatives, selects invokeSuccess.
                VoiceTalkStartListener.invokeSuccess(listener);
                break;
            }
            case 0: {
                // Failure is signalled only by kind 0.
                VoiceTalkStartListener.invokeFailed(listener);
                break;
            }
        }
    }

    public final int kind;
    public final VoiceTalkStartListener target;
}
