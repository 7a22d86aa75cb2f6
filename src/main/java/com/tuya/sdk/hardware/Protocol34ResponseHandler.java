/*
 * Handles a raw device response made of a 15-byte header followed by a JSON body. The header's S
 * and O values are checked against the key cache first; if the cache reports an update, processing
 * stops. Otherwise the body is parsed and handed to the callback with the device id and the body's
 * protocol field.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardwareprotocol.bean.ResponseSRBean3_2;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;

import java.io.UnsupportedEncodingException;

public class Protocol34ResponseHandler extends LocalResponseBase {
    public static final String RESPONSE_TAG = "LocalResp3_4";
    public Protocol34ResponseHandler(ResponseConfig config) {
        super(config);
    }

    @Override
    public void handleResponse(ResponseCallback callback) {
        super.handleResponse(callback);
        byte[] rawData = DeviceContext.getRawData();
        // Anything shorter than the 15-byte header is logged and dropped without calling the
        // callback.
        if (rawData == null || rawData.length < 15) {
            L.e(RESPONSE_TAG, "Response is shorter than header");
            return;
        }
        ResponseSRBean3_2 response = parseHeader(rawData);
        if(DeviceContext.getKeyCache() != null && DeviceContext.getKeyCache().checkAndUpdate(DeviceContext.getDevId(), response.getS(), response.getO())) {
            L.d(RESPONSE_TAG, "Data is Updated");
            return;
        }
        // payload follows a 15-byte header
        int dataLength = rawData.length - 15;
        byte[] dataBytes = new byte[dataLength];
        System.arraycopy(rawData, 15, dataBytes, 0, dataLength);
        JSONObject dataJson = JSON.parseObject(new String(dataBytes));
        if (dataJson == null) {
            L.e(RESPONSE_TAG, "Response has no payload");
            return;
        }
        // getInteger gives null when the body has no protocol field, and that null is passed on to
        // the callback.
        Integer protocol = dataJson.getInteger("protocol");
        if(callback != null) callback.onResponse(DeviceContext.getDevId(), protocol, dataJson);
    }

    public static ResponseSRBean3_2 parseHeader(byte[] data) {
        ResponseSRBean3_2 sres = new ResponseSRBean3_2();
        // S is read at offset 7 and O at offset 11. The version is the first 3 bytes decoded as
        // UTF-8.
        sres.setS(ByteUtils.bytesToInt2(data, 7));
        sres.setO(ByteUtils.bytesToInt2(data, 11));
        byte[] version = new byte[3];
        System.arraycopy(data, 0, version, 0, 3);

        try {
            sres.setVersion(new String(version, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sres;
    }
}
