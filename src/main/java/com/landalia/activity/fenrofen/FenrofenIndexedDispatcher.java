package com.landalia.activity.fenrofen;

// Runs the callback selected by kind on the target, passing value.
public final class FenrofenIndexedDispatcher implements Runnable {

    /**
     * Parameters are (value, kind, target): the int argument comes first and kind second, unlike
     * FenrofenCallbackDispatcher.
     */
    public FenrofenIndexedDispatcher(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.target;
        int i2 = this.value;
        // Each kind fixes the target's class; all branches receive the same int value.
        switch (i) {
            case 1: {
                RecordInterruptListener.invokeRecordResult((RecordInterruptListener)object, i2);
                break;
            }
            case 6: {
                MirrorSetCallback.invokeOnSuccess((MirrorSetCallback)object, i2);
                break;
            }
            // Any other kind, including negatives, casts the target to
            // LedSetCallback, so a wrong kind fails with a ClassCastException.
            default: {
                LedSetCallback.invokeOnSuccess((LedSetCallback)object, i2);
            }
        }
    }

    public final int value, kind;
    public final Object target;
}
