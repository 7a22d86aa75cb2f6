/*
 * Provides AES block encryption and decryption for mesh packets, plus a CCM*-style pair built on
 * it that works on a fixed-layout packet in place. The two-argument encrypt reverses key and data
 * before the cipher and reverses the output after it, and both CCM* methods call it for every
 * block. encrypt with a mic buffer computes a two-byte tag over 15 payload bytes, then XORs those
 * bytes with one keystream block. decrypt with a mic buffer undoes the XOR over 13 bytes at a
 * different offset and checks a two-byte tag, returning null on a mismatch.
 */
package com.tuya.sdk.bluetooth;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class MeshAes {

    public static final boolean OooO00o = true;
    public static final String GCM_TRANSFORMATION = "AES/GCM/NoPadding";


    /**
     * Reverses key and data, encrypts with AES, then reverses the resulting bytes
     * and returns them; returns null on failure.
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        byte[] encrypted = null;

            try {
                encrypted = encryptReversed(key, data);

                // Reversing the cipher output restores the byte order of the caller's inputs, so
                // key, data and result all share one ordering.
                encrypted = MeshByteUtils.reversedCopy(encrypted);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                encrypted = null;
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                encrypted = null;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                encrypted = null;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                encrypted = null;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                encrypted = null;
            }

        return encrypted;
    }

    // AES decryption of one buffer; the transformation resolves to "AES/ECB/NoPadding"
    public static byte[] decrypt(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key must be a valid AES key length, and with no padding the data length must be a
        // multiple of 16 bytes, or init or doFinal throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + (char)(GCM_TRANSFORMATION.charAt(4) - 2) + (char)(GCM_TRANSFORMATION.charAt(5)) + (char)(GCM_TRANSFORMATION.charAt(6) - 11) + "/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        return cipher.doFinal(data);
    }

    // AES encryption of the reversed key and data; the transformation resolves to "AES/ECB/NoPadding"
    public static byte[] encryptReversed(byte[] key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The two-argument encrypt undoes this reversal on the output.
        byte[] rkey = MeshByteUtils.reversedCopy(key);
        byte[]  rdata = MeshByteUtils.reversedCopy(data);

        SecretKeySpec secretKeySpec = new SecretKeySpec(rkey, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + (char)(GCM_TRANSFORMATION.charAt(4) - 2) + (char)(GCM_TRANSFORMATION.charAt(5)) + (char)(GCM_TRANSFORMATION.charAt(6) - 11) + "/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        return cipher.doFinal(rdata);
    }

    /*-------------------AES-CCM*-------------------*/

    public static byte[] encrypt(byte[] key, byte[] mic, byte[] data) {

        // Needs mic of at least 8 bytes and data of at least 20; data is changed in place and the
        // same array is returned.
        byte[] encrypted  = new byte[16];
        byte[] block  = new byte[16];

        // IV
        System.arraycopy(mic,0 ,block, 0, 8);
        // 0x0F is the payload length, 15, placed after the 8 nonce bytes in the first
        // authentication block.
        block[8] = 0x0F;

        byte[] tmp = encrypt(key,block);

        // BLOCK PROCESSING
        for (int j = 0; j<15; ++j) {
            if (tmp != null) {
                tmp[j & 0x0F] ^= data[j+5];        // MIC over the 15 bytes starting at data[5]
            }
            // (j & 0x0F) == 0x0F never holds for j below 15, so only the j == 14 branch runs,
            // closing the chain once after all 15 bytes are folded in.
            if ((j & 0x0F) == 0x0F){
                tmp = encrypt(key,tmp);
            }
            if (j == 14) {
                tmp = encrypt(key, tmp);
            }
        }

        // ENCRYPT MIC
        for (int j = 0; j<2; ++j) {
            if (tmp != null) {
                data[j + 3] = tmp[j];             // two MIC bytes go to data[3] and data[4]
            }
        }
        // Clearing tmp prepares the counter block: byte 0 is the counter starting at 0, bytes 1..8
        // the nonce, the rest zero.
        if (tmp != null) {
            for(int k = 0; k < tmp.length; ++k){
                tmp[k] = 0;
            }
        }


        // IV
        if (tmp != null) {
            System.arraycopy(mic, 0, tmp, 1, 8);
        }

        // ENCRYPTION
        for (int j = 0; j<15;j++){
            // Only j == 0 passes this test, so a single keystream block made from counter 0 covers
            // all 15 bytes.
            if ((j & 0x0F) == 0x00) {
                encrypted = encrypt(key, tmp);
                if (tmp != null) {
                    tmp[0] += 1;
                }
            }
            if (encrypted != null) {
                // Encryption runs after the tag is computed, so the tag covers the plaintext
                // payload.
                data[j+5] = (byte) (data[j+5] ^ encrypted[j & 0x0F]);
            }
        }

        return data;
    }


    /*-------------------AES-CCM*-------------------*/

    public static byte[] decrypt(byte[] k, byte[] mic, byte[] data) {

        // Needs mic of at least 8 bytes and data of at least 20; the ciphertext is data[7..19],
        // the expected tag sits in data[5] and data[6], and data is decrypted in place even when
        // null is returned.
        byte[] encrypted = new byte[16];
        byte block[] = new byte[16];
        int i = 0;

        // The counter block has the counter in byte 0, starting at 0, and the nonce in bytes 1..8.
        System.arraycopy(mic, 0, block, 1, 8);

        //DECRYPTION
        for (i = 0; i < 13; i++) {

            // True only for i == 0, so one keystream block decrypts all 13 bytes.
            if ((i & 0x0F) == 0x00) {
                encrypted = encrypt(k, block);
                block[0] += 1;
            }
            if(encrypted!=null) {
                data[i + 7] = (byte) (data[i + 7] ^ encrypted[i & 0x0F]);
            }
        }

        /** MIC PROCESSING */
        /* Clear the initial block */
        for(i = 0; i < 16; i++){
            block[i] = 0;
        }
        /* Copy 8 bytes of IV */
        System.arraycopy(mic, 0, block, 0, 8);
        /* L */
        block[8] = 0x0d;
        // The first authentication block carries nonce bytes 0..7 and the length 13 in byte 8,
        // mirroring the 15 used on the encrypt side.
        encrypted = encrypt(k, block);

        // MIC PROCESSING
        for (i = 0; i < 13; i++) {     // 这里是13 不是15
            if (encrypted != null) {
                encrypted[i & 0x0F] ^= data[i + 7];
            }
            // Only i == 12 triggers the final block encryption, after the last of the 13 bytes is
            // folded in.
            if ((i & 0x0F) == 0x0F || i == 0x0c) {
                encrypted = encrypt(k, encrypted);
            }

        }

        // VERIFY MIC
        for (i = 0; i < 2; i++) {
            // The tag is checked against the already decrypted bytes; a mismatch in either byte
            // returns null.
            if ((encrypted != null) && (data[i + 5] != encrypted[i])) {
                return null;
            }

        }

        return data;
    }
}
