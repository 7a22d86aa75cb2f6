package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the MD5 of UTF-8 text in Base64. */
public class MD5Util {
    public static String md5AsBase64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** md5AsBase64 of the text, its first 16 characters. */
    public static String md5AsBase64For16(String text) {
        String base64 = md5AsBase64(text);
        return base64 == null ? null : base64.substring(0, 16);
    }
}
