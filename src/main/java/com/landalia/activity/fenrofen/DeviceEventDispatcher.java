package com.landalia.activity.fenrofen;

// Runs the callback selected by kind on the target, passing value and extra.
public final class DeviceEventDispatcher implements Runnable {

    /**
     * Parameters are (value, extra, kind, target): kind comes third, so swapping the ints silently
     * changes both the payload and the branch.
     */
    public DeviceEventDispatcher(int i, int i2, int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
        this.value = i;
        this.extra = i2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.target;
        int i2 = this.value;
        int i3 = this.extra;
        // Kind 0 goes to PirDetectionActivity (the PIR switch and sensitivity that the device took);
        // every other kind casts the target to ReceiveShareDeviceActivity (the position and answer
        // of a share message), and a mismatch fails with a ClassCastException.
        switch (i) {
            case 0: {
                ((PirDetectionActivity) object).showPirDetSet(i2, i3);
                break;
            }
            default: {
                ((ReceiveShareDeviceActivity) object).showShareMessageDealt(i2, i3);
            }
        }
    }

    public final int kind;
    public final Object target;
    public final int value, extra;
}
