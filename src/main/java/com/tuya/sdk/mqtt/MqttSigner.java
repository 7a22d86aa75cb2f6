/*
 * Builds the signatures attached to publish messages: MD5 digests over sorted key=value pairs
 * joined by "||" with the secret key appended last, and CRC32 checksums over two integers and a
 * payload. signBean turns a PublishBean into a parameter map and hashes it through
 * generateMapSignature, keeping only whitelisted keys. generateJsonSignature applies the same
 * sorted-pair scheme to every non-null field of a JSON object except sign. The methods keep no
 * state, and the constants fix the field names and separators used in the MD5 signature strings.
 */
package com.tuya.sdk.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.mqttprotocol.bean.PublishBean;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class MqttSigner {
    public static final String PARAM_SEPARATOR = "||";
    public static final String EQUALS_SIGN = "=";
    public static final String KEY_GW_ID = "gwId";
    public static final String KEY_PROTOCOL = "protocol";
    public static final String KEY_T = "t";
    public static final String KEY_DATA = "data";
    public static final String KEY_PV = "pv";
    public static final String KEY_SIGN = "sign";
    public static final String LOG_TAG = "CloudMqttParams";

    /**
     * Whitelist for generateMapSignature; a key outside this list is left out of the signature
     * even if it is in the map, and the order here has no effect because keys are sorted before
     * joining.
     */
    public static final List<String> SIGN_KEYS = Arrays.asList(
            KEY_DATA,
            KEY_GW_ID,
            KEY_PROTOCOL,
            KEY_PV,
            KEY_T
    );

    // MD5 over "data=...||pv=...||key", returning the middle 16 hex characters
    public static String generateShortSignature(String pv, String data, String secretKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(KEY_DATA)
                .append(EQUALS_SIGN)
                .append(data)
                .append(PARAM_SEPARATOR);
        builder.append(KEY_PV)
                .append(EQUALS_SIGN)
                .append(pv)
                .append(PARAM_SEPARATOR);
        builder.append(secretKey);
        String hashMD5StrSign = MD5.md5(builder.toString());
        // The digest is lowercased before slicing, so the result is the 16 characters at indices 8
        // to 23. Fields go in a fixed data-then-pv order, and a null value is appended as the text
        // "null". For example, pv "2.1", data "abc" and key "k" hash "data=abc||pv=2.1||k".
        return hashMD5StrSign == null ? null : hashMD5StrSign.toLowerCase().substring(8, 24);
    }


    /**
     * ConcurrentHashMap rejects null values, so data, gwId and pv must be non-null here or put
     * throws NullPointerException; protocol and t go through String.valueOf and are never null.
     * sign is not included, so an existing signature on the bean does not affect a new one.
     */
    public static ConcurrentHashMap<String, String> toSignParams(PublishBean bean) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put(KEY_DATA, bean.getData());
        map.put(KEY_GW_ID, bean.getGwId());
        map.put(KEY_PROTOCOL, String.valueOf(bean.getProtocol()));
        map.put(KEY_PV, bean.getPv());
        map.put(KEY_T, String.valueOf(bean.getT()));
        return map;
    }

    public static String generateMapSignature(Map<String, String> params, String secretKey) {
        LinkedList<String> keys = new LinkedList<>(params.keySet());
        // Sorting by natural String order makes the result independent of map iteration order;
        // with all five keys the order is data, gwId, protocol, pv, t.
        Collections.sort(keys);
        String sign = "";
        for (String key : keys) {
            // Empty values are dropped rather than written as "key=", so an unset field and an
            // empty field produce the same signature.
            if (SIGN_KEYS.contains(key) && !TextUtils.isEmpty((CharSequence) params.get(key))) {
                if (!"".equals(sign))
                    sign += "||";
                sign += (key + "=" + params.get(key));
            }
        }
        // For data "X", gwId "g1", protocol 4, pv "2.2" and t 100 the source is
        // "data=X||gwId=g1||protocol=4||pv=2.2||t=100||" followed by the key; if every value is
        // empty it is just "||" plus the key.
        String signSource = sign + "||" + secretKey;
        String hashMD5StrSign = MD5.md5(signSource);
        // Logs the joined pairs without the key, since sign does not include it yet.
        SdkHelper.logJoined("Mqtt.generateSignature: ", sign, " =>MD5: ", hashMD5StrSign, LOG_TAG);

        return hashMD5StrSign;
    }

    public static String signBean(PublishBean bean, String key) {
        String sign = generateMapSignature(toSignParams(bean), key);
        // The digest is lowercased here and not in generateMapSignature, so direct callers of that
        // method get MD5.md5's own case.
        return sign.toLowerCase();
    }


    public static byte[] computeCrc32Bytes(int firstValue, int secondValue, byte[] payload) {
        // Hashes both integers and the payload together with no key, so the result is a plain
        // checksum; each integer and the returned CRC go through ByteUtils.intToBytes2.
        int crc = CRC32Utils.crc32(ByteUtils.contact(new byte[][]{ByteUtils.intToBytes2(firstValue), ByteUtils.intToBytes2(secondValue), payload}));
        return ByteUtils.intToBytes2(crc);
    }

    public static byte[] signCrc32(int firstValue, int secondValue, byte[] payload, String key) {
        // Unlike computeCrc32Bytes, the payload is first reduced to its own CRC32. The two
        // integers, that CRC and the key's default-charset bytes are then concatenated and hashed
        // again, so the result depends on the key.
        byte[] signBytes = ByteUtils.contact(new byte[][]{ByteUtils.intToBytes2(firstValue), ByteUtils.intToBytes2(secondValue), ByteUtils.intToBytes2(CRC32Utils.crc32(payload)), key.getBytes()});
        // The hex dump is built only when logging is enabled, which avoids the string work
        // otherwise.
        if (L.getLogStatus()) {
            L.d(LOG_TAG, "signStr: " + ByteUtils.bytesToHexString(signBytes, ":"));
        }

        int crc = CRC32Utils.crc32(signBytes);
        return ByteUtils.intToBytes2(crc);
    }

    public static String generateJsonSignature(JSONObject hashMap, String secretKey) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // Null values and the sign field are skipped, so an object that already carries sign
        // yields the same digest as before sign was added; there is no whitelist, so every other
        // field is included, sorted by the TreeMap.
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            if (entry.getValue() == null || entry.getKey().equals(KEY_SIGN))
                continue;
            treeMap.put(entry.getKey(), entry.getValue().toString());
        }
        StringBuilder builder = new StringBuilder();
        for (String key : treeMap.keySet()) {
            // Empty strings are dropped as in generateMapSignature. Each kept pair ends with "||",
            // so the key directly follows the last separator; for example, {a:"1", b:"", sign:"x"}
            // with key k hashes "a=1||k".
            if (TextUtils.isEmpty(treeMap.get(key)))
                continue;
            builder.append(key).append(EQUALS_SIGN).append(treeMap.get(key)).append(PARAM_SEPARATOR);
        }
        // Captured before the key is appended, so the log line leaves the key out.
        String signContent = builder.toString();
        builder.append(secretKey);
        String hashMD5StrSign = MD5.md5(builder.toString());
        // Returns an empty string rather than null when MD5.md5 yields null.
        if (hashMD5StrSign == null) {
            return "";
        }
        L.d(LOG_TAG, "Mqtt.generateSignature: " + signContent + " =>MD5: " + hashMD5StrSign);

        return hashMD5StrSign;
    }


}
