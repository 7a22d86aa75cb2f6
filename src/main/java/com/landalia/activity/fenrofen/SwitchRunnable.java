/*
 * Dispatches a deferred callback by index. run() casts target to the class the index selects and
 * calls that class's static invoke method, so index and object type must agree or the cast throws
 * ClassCastException. Indexes other than 7, 8, 14, 15, 16 and 17 do nothing.
 */
package com.landalia.activity.fenrofen;

public final class SwitchRunnable implements Runnable {
    public final int index;
    public final Object target;
    public SwitchRunnable(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }
    @Override
    public final void run() {
        int i = this.index;
        Object obj = this.target;
        switch (i) {
            case 7:
                PreviewStartListener.invokeSuccess((PreviewStartListener) obj);
                return;
            case 8:
                DeviceParamsListener.invokeError((DeviceParamsListener) obj);
                return;
            case 14:
                RenameDeviceCallback.invokeOnError((RenameDeviceCallback) obj);
                return;
            case 15:
                VideoParamsCallback.invokeOnSuccess((VideoParamsCallback) obj);
                return;
            case 16:
                MirrorSetCallback.invokeOnFailed((MirrorSetCallback) obj);
                return;
            case 17:
                LedSetCallback.invokeOnFailed((LedSetCallback) obj);
                return;
        }
    }
}
