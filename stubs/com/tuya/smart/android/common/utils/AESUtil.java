package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in
 * the tree call. AES with the key and the algorithm set (Java's "AES" is AES/ECB/PKCS5Padding); text is UTF-8, a
 * cipher text as a String is hex, or Base64 in the *WithBase64 pair.
 */
public class AESUtil {
    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public byte[] encryptWithBytes(String data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public String encrypt(String data) throws Exception {
        return ByteUtils.bytesToHexString(encryptWithBytes(data), "");
    }

    public String encryptWithBase64(String data) throws Exception {
        return Base64.encodeToString(encryptWithBytes(data), Base64.NO_WRAP);
    }

    public String decrypt(byte[] data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    public String decrypt(String hex) throws Exception {
        return decrypt(HexUtil.hexStringToBytes(hex));
    }

    public String decryptWithBase64(String data) throws Exception {
        return decrypt(Base64.decode(data, Base64.NO_WRAP));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(mode, new SecretKeySpec(keyValue, "AES"));
        return cipher;
    }
}
