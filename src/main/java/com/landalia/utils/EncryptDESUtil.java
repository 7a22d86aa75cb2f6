package com.landalia.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of account e-mails, as upper-case hex: the Tuya uid of an account and
 * the shared-user accounts of the camera SDK.
 */
public class EncryptDESUtil {
    /** the app's key (a placeholder here) */
    public static final String key = "<DES_KEY>";

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    /**
     * DESKeySpec uses the first 8 bytes of the key's UTF-8 form; a key shorter than 8 bytes fails
     * here as IllegalStateException.
     */
    public EncryptDESUtil(String key) {
        try {
            javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
            // There are separate ciphers for the two directions, and doFinal readies each for its
            // next call.
            encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }

    public String encrypt(String text) {
        try {
            byte[] bytes = encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // PKCS5 pads to whole 8-byte blocks, so a 5-byte e-mail gives 8 bytes, or 16 hex
                // digits.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of an encrypt() result; throws for text that is no such result. */
    public String decrypt(String hex) throws Exception {
        // Two digits make one byte. An odd last digit is dropped, and a length that is no multiple
        // of 8 bytes makes doFinal throw.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
