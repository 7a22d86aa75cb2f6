package com.tuya.smart.android.common.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in
 * the tree call. AES/GCM with a 128-bit tag; the sealed bytes are the nonce followed by the cipher text.
 */
public class AesGcmUtil {
    public static byte[] encryptBytes2BytesAppendNonce(byte[] key, byte[] data, byte[] nonce) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, nonce).doFinal(data);
        return ByteUtils.contact(nonce, sealed);
    }

    public static byte[] decryptBytesAppendedNonce2Bytes(byte[] key, byte[] data, byte[] nonce) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, nonce).doFinal(Arrays.copyOfRange(data, nonce.length, data.length));
    }

    private static Cipher cipher(int mode, byte[] key, byte[] nonce) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }
}
