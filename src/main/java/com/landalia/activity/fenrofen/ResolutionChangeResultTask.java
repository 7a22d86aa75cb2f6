package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeSuccess; every other kind calls invokeFailed.
 */
public final class ResolutionChangeResultTask implements Runnable {

    public ResolutionChangeResultTask(ResolutionChangeListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        ResolutionChangeListener listener = this.target;
        // Same mapping as RecordStartResultTask and RecordStopResultTask,
        // the reverse of VoiceTalkStartResultTask.
        switch (this.kind) {
            default: {
                // Any nonzero kind, including negatives, selects invokeFailed.
                ResolutionChangeListener.invokeFailed(listener);
                break;
            }
            case 0: {
                // Success is signalled only by kind 0.
                ResolutionChangeListener.invokeSuccess(listener);
                break;
            }
        }
    }

    public final int kind;
    public final ResolutionChangeListener target;
}
