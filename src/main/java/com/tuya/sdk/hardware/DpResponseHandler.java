/*
 * Runs the base handling first, then parses the raw device data as JSON into an HDpResponse and
 * dispatches it. When parsing yields nothing, it dispatches null.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;

public class DpResponseHandler extends LocalResponseBase {
    public DpResponseHandler(ResponseConfig config) {
        super(config);
    }

    @Override
    public void handleResponse(ResponseCallback callback) {
        super.handleResponse(callback);
        HDpResponse response = JSON.parseObject(DeviceContext.getRawData(), HDpResponse.class);
        if (response != null) {
            dispatch(response);
        } else {
            // The cast picks the HDpResponse overload of dispatch.
            dispatch((HDpResponse) null);
        }
    }
}
