package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the failure path; every other kind runs success.
 */
public final class RecordSetTask2 implements Runnable {

    public RecordSetTask2(RecordSetActivity recordSetActivity, int i) {
        this.kind = i;
        this.target = recordSetActivity;
    }

    @Override
    public final void run() {
        RecordSetActivity activity = this.target;
        // Any nonzero kind selects success, so a bad kind reports success.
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
