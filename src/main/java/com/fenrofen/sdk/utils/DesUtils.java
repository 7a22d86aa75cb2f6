package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.FenrofenSmartSdk;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the passwords that login, register and reset send: DES/ECB/PKCS5 keyed with the first
 * eight bytes of the app secret, Base64 encoded.
 */
public class DesUtils {

    public static String encode(String text) {
        try {
            byte[] secret = String.valueOf(FenrofenSmartSdk.mAppSecret).getBytes(StandardCharsets.UTF_8);
            byte[] key = new byte[8];
            // Only the first 8 bytes of the secret are used. A shorter secret leaves the rest of
            // the key as zero bytes.
            System.arraycopy(secret, 0, key, 0, Math.min(8, secret.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // ECB with no IV: the same password and secret always give the same text.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return BaseUtils.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Every failure is rethrown unchecked, so callers never get null.
            throw new IllegalStateException("DES: " + e, e);
        }
    }
}
