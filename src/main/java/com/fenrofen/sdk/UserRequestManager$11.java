package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;
import com.fenrofen.sdk.utils.JsonUtil;

/**
 * Delivers parsed visitor messages on success and passes the code and message through on failure.
 */
class UserRequestManager$11 implements ResponseHandler {
    final UserRequestManager this$0;
    final IVisitorMessageCallback val$callback;

    UserRequestManager$11(UserRequestManager this$0, IVisitorMessageCallback iVisitorMessageCallback) {
        this.this$0 = this$0;
        this.val$callback = iVisitorMessageCallback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        // The helper logs the request under this manager's tag and returns the result code, where
        // 1001 means success.
        if (SdkHelper.appendCodeAndLog(data, new StringBuilder("--->getVisitorMessages: "), this.this$0.TAG) == 1001) {
            this.val$callback.onSuccess(JsonUtil.getMessages(data.getJsonBody()));
        } else {
            this.val$callback.onError(data.getResultCode(), data.getMessage());
        }
    }
}
