/*
 * Handles the response for a device's friend list: result code 1001 counts as success, and the
 * array under "nvrShareList" in the JSON body is converted by JsonUtil and handed to onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;
import com.fenrofen.sdk.utils.JsonUtil;

class FriendListForDeviceHandler implements ResponseHandler {
    final IQueryFriendListForDeviceCallback callback;

    FriendListForDeviceHandler(IQueryFriendListForDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(ResponseData data, int reqId) {
        // Any code other than 1001 goes to onError with the response's own code and message.
        if (data.getResultCode() == 1001) {
            this.callback.onSuccess(JsonUtil.getNvrFriendInfos(data.getJsonBody().optBaseJSONArray("nvrShareList")));
        } else {
            this.callback.onError(data.getResultCode(), data.getMessage());
        }
    }
}
