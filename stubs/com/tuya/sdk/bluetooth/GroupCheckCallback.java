package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's answer of this package to the cloud's check of a beacon's group ids, missing from the tree (TuyaBeaconHub
 * builds it): the device joined the group when the cloud's list of valid ids holds the group's local id.
 */
public class GroupCheckCallback implements Business.ResultListener<ArrayList<String>> {
    private final IResultCallback callback;
    private final String localId;

    public GroupCheckCallback(TuyaBeaconHub hub, IResultCallback callback, List<String> localIds, String devId, String localId) {
        this.callback = callback;
        this.localId = localId;
    }

    @Override
    public void onFailure(BusinessResponse response, ArrayList<String> data, String apiName) {
        if (callback != null) {
            callback.onError(response.getErrorCode(), response.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse response, ArrayList<String> data, String apiName) {
        if (callback == null) {
            return;
        }
        if (data != null && data.contains(localId)) {
            callback.onSuccess();
        } else {
            callback.onError("error", "device not in group, localId = " + localId);
        }
    }
}
