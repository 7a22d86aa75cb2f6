package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the MD5 of UTF-8 text as lower-case hex. */
public class MD5 {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return ByteUtils.bytesToHexString(digest, "");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
