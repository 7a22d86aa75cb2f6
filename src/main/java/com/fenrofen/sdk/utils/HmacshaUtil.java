/*
 * Computes the raw 20-byte HMAC-SHA1 of text keyed by key, both taken as UTF-8 bytes; the caller
 * encodes the result, and any crypto error is thrown to the caller as is.
 */
package com.fenrofen.sdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1, as the request and MQTT signatures use it.
 */
public class HmacshaUtil {

    public static byte[] HmacSHA1Encrypt(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }
}
