package com.landalia.activity.fenrofen;

/**
 * Kind 0 runs the failure path; every other kind runs success.
 */
public final class RecordSetTask3 implements Runnable {

    public RecordSetTask3(RecordSetActivity$3 recordSetActivity$3, int i) {
        this.kind = i;
        this.target = recordSetActivity$3;
    }

    @Override
    public final void run() {
        RecordSetActivity$3 activity$3 = this.target;
        // Any nonzero kind selects success, so a bad kind reports success.
        switch (this.kind) {
            default: {
                RecordSetActivity$3.runSuccess(activity$3);
                break;
            }
            case 0: {
                RecordSetActivity$3.runFailed(activity$3);
                break;
            }
        }
    }

    public final int kind;
    public final RecordSetActivity$3 target;
}
