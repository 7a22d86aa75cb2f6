/*
 * Passes a share-user-list reply, its request id, the caller's callback and the stored target
 * object to one of two static UserRequestManager methods.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

public final class ShareUserListRouter implements ResponseHandler {
    public final IShareUserListCallback callback;
    public final int kind;
    public final Object target;

    public ShareUserListRouter(Object target, IShareUserListCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void callback(ResponseData responseData, int i) {
        switch (kind) {
            case 0:
                UserRequestManager.forwardShareUserList(target, callback, responseData, i);
                return;
            // Kind 0 is the only explicit case, so every other value, negatives included, reaches
            // handleShareContactListResponse.
            default:
                UserRequestManager.handleShareContactListResponse(target, callback, responseData, i);
                return;
        }
    }
}
