/*
 * Delivers device parameters to a DeviceParamsListener when run, holding target and arg as Object
 * and casting them only inside run.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.bean.DeviceParams;

// Runs the callback selected by kind on the target, passing arg.
public final class FenrofenCallbackDispatcher implements Runnable {

    public FenrofenCallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.target;
        Object object2 = this.arg;
        // Only kind 7 does anything; every other kind returns without a call, and a target or arg
        // of the wrong type throws ClassCastException.
        switch (i) {
            case 7: {
                DeviceParamsListener.invokeParams((DeviceParamsListener)object, (DeviceParams)object2);
                break;
            }
        }
    }

    public final int kind;
    public final Object target, arg;
}
