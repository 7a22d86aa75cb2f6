/*
 * Static helpers that build the publish bean variants and turn them into encrypted payloads, with
 * matching decryptors. Each encrypt or decrypt helper first checks that the secret key is
 * non-empty and uses the key's default-charset bytes as the key. Any exception is caught, its
 * stack trace printed, and null returned. The plain PublishBean has only its data field encrypted
 * in place. The 2_1, 2_2 and 2_3 helpers serialize the whole bean to JSON, writing null fields as
 * explicit nulls, and encrypt that text through AESUtil's Base64 or byte variants or through
 * AesGcmUtil with a caller nonce.
 */
package com.tuya.sdk.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.mqttprotocol.bean.PublishBean;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_1;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_2;
import com.tuya.sdk.mqttprotocol.bean.PublishBean2_3;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.AesGcmUtil;

import java.nio.charset.StandardCharsets;

public class MqttPayloadCodec {

    /**
     * Only copies the arguments into a new bean; data is stored as given, so MqttSignedPublisher
     * encrypts it with encryptBeanData and signs it with MqttSigner.signBean afterwards.
     */
    public static PublishBean createPublishBean(String gwID, long t, String pv, int protocol, String data) {
        PublishBean bean = new PublishBean();
        bean.setPv(pv);
        bean.setT(t);
        bean.setGwId(gwID);
        bean.setProtocol(protocol);
        bean.setData(data);
        return bean;
    }

    /**
     * Returns null both when the key is empty and when decryption throws, so a null result does
     * not tell the two cases apart; the cipher is set up with the plain "AES" algorithm name.
     */
    public static String decryptAesBase64(String data, String secretKey) {
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());

            try {
                return aesUtil.decryptWithBase64(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Mutates and returns the same bean, replacing data with its AESUtil.encrypt form. An empty or
     * null key returns the bean with data left as plain text, unlike the other helpers here, which
     * return null. Here null only means encryption threw, and MqttSignedPublisher stops the send
     * on it.
     */
    public static PublishBean encryptBeanData(PublishBean bean, String secretKey) {
        String data = bean.getData();
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());

            try {
                bean.setData(aesUtil.encrypt(data));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean;
    }

    /**
     * Calls AESUtil.decrypt on the string as given instead of decryptWithBase64; it returns null
     * on an empty key or any exception.
     */
    public static String decryptAes(String data, String secretKey) {
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());

            try {
                return aesUtil.decrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Unlike the other bean builders this also sets s, and data is an arbitrary object that is
     * later serialized inside the bean's JSON rather than being passed in as a string.
     */
    public static PublishBean2_1 createPublishBean2_1(long t, int protocol, int s, Object data) {
        PublishBean2_1 bean = new PublishBean2_1();
        bean.setData(data);
        bean.setProtocol(protocol);
        bean.setT(t);
        bean.setS(s);
        return bean;
    }
    public static String encryptBean2_1Base64(PublishBean2_1 bean, String secretKey) {
        // The whole bean is serialized and encrypted, not only data; WriteMapNullValue writes
        // unset properties as explicit nulls, so the plaintext carries the same keys whether or
        // not values are set.
        String data = JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue);
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());
            try {
                return aesUtil.encryptWithBase64(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PublishBean2_2 createPublishBean2_2(long t, int protocol, Object data){
        PublishBean2_2 bean = new PublishBean2_2();
        bean.setData(data);
        bean.setProtocol(protocol);
        bean.setT(t);
        return bean;
    }

    /**
     * Uses the same JSON serialization as encryptBean2_1Base64, but returns
     * AESUtil.encryptWithBytes output as a byte array; it returns null on an empty key or failure.
     */
    public static byte[] encryptBean2_2Bytes(PublishBean2_2 bean, String secretKey) {
        String data = JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue);
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());
            try {
                return aesUtil.encryptWithBytes(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Has the same fields as createPublishBean2_2, but builds a PublishBean2_3 for the GCM path in
     * encryptBean2_3Gcm.
     */
    public static PublishBean2_3 createPublishBean2_3(long t, int protocol, Object data){
        PublishBean2_3 bean = new PublishBean2_3();
        bean.setData(data);
        bean.setProtocol(protocol);
        bean.setT(t);
        return bean;
    }

    /**
     * Serializes the bean like the other variants, then passes the key bytes, the JSON bytes and
     * the caller's nonce to AesGcmUtil; decryptBytesGcm is the counterpart and takes the key and a
     * nonce the same way.
     */
    public static byte[] encryptBean2_3Gcm(PublishBean2_3 bean, String secretKey,byte[] nonce) {
        String data = JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue);
        if (!TextUtils.isEmpty(secretKey)) {
            try {
                // data.getBytes() uses the platform default charset while decryptBytesGcm decodes
                // as UTF-8; on Android the default is UTF-8, so the round trip matches.
                return AesGcmUtil.encryptBytes2BytesAppendNonce(secretKey.getBytes(),data.getBytes(),nonce);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Byte-array overload of decryptAes; it returns null on an empty key or any exception.
     */
    public static String decryptBytesAes(byte[] data, String secretKey) {
        if (!TextUtils.isEmpty(secretKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(secretKey.getBytes());
            try {
                return aesUtil.decrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String decryptBytesGcm(byte[] data, String secretKey,byte[] nonce) {
        if (!TextUtils.isEmpty(secretKey)) {
            try {
                // Any exception from AesGcmUtil falls through to the null return, so no partial
                // text is produced.
                byte[] decrypt = AesGcmUtil.decryptBytesAppendedNonce2Bytes(secretKey.getBytes(), data, nonce);
                return new String(decrypt, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
