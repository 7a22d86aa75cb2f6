/*
 * Builds an encrypted local request. The payload is serialized to JSON with null map values kept,
 * AES-encrypted with the request key into raw bytes, and framed behind the header, four zero
 * bytes, seqNo and ackNo. The framed HRequest goes to the callback at once, on the calling thread.
 */
package com.tuya.sdk.hardware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.ByteUtils;

public class EncryptedLocalRequest extends BaseLocalRequest {



    public EncryptedLocalRequest(RequestConfig config) {
        super(config);
    }

    @Override
    public void send(ResultCallback<HRequest> callback) {
        HRequest request = newRequest(devId, type);
        String dataJson = JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue);
        request = encryptData(request, dataJson, key);
        byte[] zeroPadding = newZeroPadding();
        // header + 4 zero bytes + seqNo + ackNo + encrypted data
        request.setData(
                ByteUtils.contact(
                        header.getBytes(),
                        zeroPadding,
                        ByteUtils.intToBytes2(seqNo),
                        ByteUtils.intToBytes2(ackNo),
                        request.getData()
                )
        );
        // With no callback, the request is built and then discarded.
        if (callback != null) {
            callback.onSuccess(request);
        }

    }

    public static HRequest newRequest(String devId, int type) {
        HRequest request = new HRequest();
        request.setDevId(devId);
        request.setType(type);
        return request;
    }

    public static byte[] newZeroPadding() {
        byte[] zeroPadding = new byte[4];
        return zeroPadding;
    }


    /**
     * 使用key加密
     *
     * @param body           request
     * @param dpData         需要加密的数据
     * @param localEncryString 加密key
     */
    public static HRequest encryptData(HRequest body, String dpData, String localEncryString) {
        // An empty or null key returns body as it was passed in, without setting its data.
        if (TextUtils.isEmpty(localEncryString)) {
            return body;
        }
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(localEncryString.getBytes());
        try {
            // Raw encrypted bytes are stored here, not Base64 text as in
            // CryptoUtil.encryptRequestData.
            byte[] data = aesUtil.encryptWithBytes(dpData);
            body.setData(data);
        } catch (Exception e) {
            // A failure is only printed. body is still returned, with whatever data it held
            // before.
            e.printStackTrace();
        }
        return body;
    }


}
