/*
 * Reflects a record-parameters request on RecordSetActivity: kind 0 calls showParamsFailed, and
 * any other kind, including negatives, calls showRecordState.
 */
package com.landalia.activity.fenrofen;

public final class RecordParamsResultTask implements Runnable {

    public RecordParamsResultTask(RecordSetActivity recordSetActivity, int kind) {
        this.kind = kind;
        this.target = recordSetActivity;
    }

    @Override
    public final void run() {
        RecordSetActivity activity = this.target;
        // Zero means failure, so a caller reporting success must pass a nonzero kind.
        switch (this.kind) {
            default: {
                activity.showRecordState();
                break;
            }
            case 0: {
                activity.showParamsFailed();
                break;
            }
        }
    }

    public final int kind;
    public final RecordSetActivity target;
}
