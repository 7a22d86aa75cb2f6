/*
 * Each call takes a fresh MessageDigest over the text's UTF-8 bytes, so the shared instance keeps
 * no digest state between calls.
 */
package com.fenrofen.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits, as the partner-id signature uses it.
 */
public class Md5 {
    private static final Md5 INSTANCE = new Md5();

    public static Md5 getInstance() {
        return INSTANCE;
    }

    public String md5_32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask turns byte -1 into 255, printed "ff"; %02x pads 10 to "0a", so 16
                // bytes give 32 digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
