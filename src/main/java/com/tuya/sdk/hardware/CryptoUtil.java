/*
 * Static helpers for the local protocol. They build an MD5-based signature over data, lpv and app
 * key, AES-encrypt an HRequest's data with a string key (as Base64 or as plain AESUtil output),
 * and decrypt a Base64 AES payload into an HDpResponse. Each call builds its own AESUtil, so no
 * cipher state is shared between calls.
 */
package com.tuya.sdk.hardware;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;
import com.tuya.sdk.hardwareprotocol.bean.HRequest;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.MD5;

/**
 * 加密工具
 */

public class CryptoUtil {

    /**
     * valid format: "data=" + ${srcData} + "||lpv=" + ${lpv} + "||" + ${yourAppKey}
     */
    public static String md5Signature(String lpv, String srcData, String yourAppKey) {
        StringBuilder str = new StringBuilder("data=").append(srcData).append("||lpv=").
                append(lpv).append("||").append(yourAppKey);

        String signStr = MD5.md5(str.toString());
        if (null == signStr)
            return null;
        // The digest is lowercased and characters 8 up to 24 are kept, so a 32-character hex
        // digest yields a 16-character signature taken from its middle half.
        signStr = signStr.toLowerCase();
        return signStr.substring(8, 24);
    }

    /**
     * 对请求data使用key加密 (Base64)
     *
     * @param body      request
     * @param lPublicKey 加密key
     */
    public static HRequest encryptRequestData(HRequest body, String lPublicKey) {
        // An empty or null key means no encryption: the same body comes back with its data
        // untouched.
        if (TextUtils.isEmpty(lPublicKey)) {
            return body;
        }
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(lPublicKey.getBytes());
        try {
            String data = aesUtil.encryptWithBase64(new String(body.getData()));
            // The body is changed in place and returned. If an exception is thrown, null is
            // returned instead.
            body.setData(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return body;
    }


    /**
     * 对请求data使用key加密
     *
     * @param body             request
     * @param localEncryString 加密key
     */
    public static HRequest encryptWithKey(HRequest body, String localEncryString) {
        if (TextUtils.isEmpty(localEncryString)) {
            return body;
        }
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(localEncryString.getBytes());
        try {
            String data = aesUtil.encrypt(new String(body.getData()));
            body.setData(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return body;
    }

    public static HDpResponse decryptData(String paramString, String localEncryString) {
        // Unlike the encrypt methods, an empty key gives null here, as does any failure to decrypt
        // or parse.
        if (TextUtils.isEmpty(localEncryString)) {
            return null;
        }
        AESUtil aesUtil = new AESUtil();
        aesUtil.setALGO("AES");
        aesUtil.setKeyValue(localEncryString.getBytes());
        try {
            return JSON.parseObject(aesUtil.decryptWithBase64(paramString), HDpResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
