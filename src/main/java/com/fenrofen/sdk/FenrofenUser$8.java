package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Both outcomes are discarded, so the caller is never told whether it worked.
 */
class FenrofenUser$8 implements IStringResultCallback {
    FenrofenUser$8() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
