/*
 * A string-result callback whose success and error methods both do nothing, so any outcome is
 * discarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

class IgnoredResultCallback implements IStringResultCallback {
    IgnoredResultCallback() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
