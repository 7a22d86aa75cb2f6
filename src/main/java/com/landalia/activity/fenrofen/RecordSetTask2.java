package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the failure path; every other kind runs success.
 */
public final class RecordSetTask2 implements Runnable {

    public RecordSetTask2(RecordSetActivity$2 recordSetActivity$2, int i) {
        this.kind = i;
        this.target = recordSetActivity$2;
    }

    @Override
    public final void run() {
        RecordSetActivity$2 activity$2 = this.target;
        // Any nonzero kind selects success, so a bad kind reports success.
        switch (this.kind) {
            default: {
                RecordSetActivity$2.runSuccess(activity$2);
                break;
            }
            case 0: {
                RecordSetActivity$2.runFailed(activity$2);
                break;
            }
        }
    }

    public final int kind;
    public final RecordSetActivity$2 target;
}
