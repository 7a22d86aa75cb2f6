package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;
import com.fenrofen.sdk.utils.Logger;

/**
 * Passes the raw body of the user-info request straight through without checking the result code.
 */
class UserRequestManager$13 implements ResponseHandler {
    final UserRequestManager this$0;
    final IStringResultCallback val$callback;

    UserRequestManager$13(UserRequestManager this$0, IStringResultCallback iStringResultCallback) {
        this.this$0 = this$0;
        this.val$callback = iStringResultCallback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        Logger.i(this.this$0.TAG, "--->getWeChartUserInfo:" + data.getRawBody());
        // This is sent even on failure; error details exist only inside the raw body.
        this.val$callback.onSuccess(data.getRawBody());
    }
}
