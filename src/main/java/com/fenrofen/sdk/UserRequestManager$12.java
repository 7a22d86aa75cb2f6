package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;
import com.fenrofen.sdk.utils.Logger;

/**
 * Passes the raw response body straight through to the caller without checking the result code.
 */
class UserRequestManager$12 implements ResponseHandler {
    final UserRequestManager this$0;
    final IStringResultCallback val$callback;

    UserRequestManager$12(UserRequestManager this$0, IStringResultCallback iStringResultCallback) {
        this.this$0 = this$0;
        this.val$callback = iStringResultCallback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        Logger.i(this.this$0.TAG, "--->getWeChartToken:" + data.getRawBody());
        // This is sent even when the request failed, so callers must inspect the body themselves.
        this.val$callback.onSuccess(data.getRawBody());
    }
}
