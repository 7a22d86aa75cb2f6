/*
 * Builds the byte layouts sent over Bluetooth: plain or CCM-encrypted frames, type/action/length
 * records, checksummed headers, and encrypted payloads cut into segments of at most 20 bytes.
 * buildSegments forms a flag byte, appends a checksum, encrypts, optionally prefixes a salt, then
 * splits the result with varint-prefixed chunk indexes. The static helpers share no state.
 * randomBytes supplies 16 random bytes both as a default salt and as the fallback when MD5 fails.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.RequestPackage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PacketBuilder {
    public static final int chunkSize = 20;

    public static byte[] buildFrame(byte[] key, int mode, byte[] nonce, byte[] payload) {
        byte[] ciphertextWithMac;
        if (payload == null) {
            payload = new byte[0];
        }
        // Mode 0 sends the payload in clear: the mode byte followed by the payload, so an empty
        // payload yields just the byte 0.
        if (mode == 0) {
            byte[] result = new byte[payload.length + 1];
            result[0] = (byte) mode;
            System.arraycopy(payload, 0, result, 1, payload.length);
            return result;
        }
        byte[] salt = nonce != null ? nonce : randomBytes();
        // The CCM input is zero-padded to a multiple of 16; e.g. a 20-byte payload gets 16 - 4 =
        // 12 zero bytes and becomes 32, while a 32-byte payload is left as is.
        int padding = payload.length % 16;
        if (padding != 0) {
            byte[] paddingData = new byte[16 - padding];
            Arrays.fill(paddingData, (byte) 0);
            payload = ByteArrayUtils.concat2(payload, paddingData);
        }
        byte[] encrypted = CipherUtils.ccmEncrypt(key, salt, payload);
        if (encrypted == null) {
            ciphertextWithMac = new byte[0];
        } else {
            ciphertextWithMac = encrypted;
        }
        // Layout is the mode byte, then the salt in clear, then the ciphertext; a failed
        // encryption still yields the mode byte and salt with nothing after them.
        byte[] result = new byte[salt.length + ciphertextWithMac.length + 1];
        result[0] = (byte) mode;
        System.arraycopy(salt, 0, result, 1, salt.length);
        System.arraycopy(ciphertextWithMac, 0, result, salt.length + 1, ciphertextWithMac.length);
        return result;
    }

    public static byte[] digestOrRandom(byte[] data) {
        try {
            return md5(data);
        } catch (Exception e) {
            e.printStackTrace();
            return randomBytes();
        }
    }

    public static byte[] buildPackets(List<Integer> types, List<Integer> actions, List<RequestPackage> subPackages) {
        return buildPackets(false, 0, types, actions, subPackages);
    }

    public static byte[] buildPackets(boolean z, int i, List<Integer> types, List<Integer> actions, List<RequestPackage> subPackages) {
        // All three lists must have the same length; otherwise the result is an empty array rather
        // than an exception.
        if (types.size() != actions.size() || types.size() != subPackages.size()) {
            return new byte[0];
        }
        ArrayList arrayList = new ArrayList(types.size());
        for (int i2 = 0; i2 < types.size(); i2++) {
            int dataType = types.get(i2) == null ? 0 : types.get(i2);
            int dataAction = actions.get(i2) == null ? 0 : actions.get(i2);
            // Each record is type byte, action byte, length (one byte normally, two bytes
            // big-endian when z is set), then the sub-package data; a null type or action becomes
            // 0.
            arrayList.add(ByteArrayUtils.concat2(
                ByteArrayUtils.concat2(new byte[]{(byte) dataType, (byte) dataAction},
                !z ? new byte[]{(byte) subPackages.get(i2).getLen()} : ByteArrayUtils.shortToBytesBigEndian(subPackages.get(i2).getLen())),
            subPackages.get(i2).getData()));
        }
        byte[] concatByteList = ByteArrayUtils.concatByteList(arrayList);
        return !z ? concatByteList : ByteArrayUtils.concat2(ByteArrayUtils.concat2(new byte[]{0}, ByteConverter.intToBytes(i)), concatByteList);
    }

    public static String toPaddedBinary(int i, int i2) {
        // 1 << i2 in binary is a one followed by i2 zeros, so dropping its first character leaves
        // i2 zeros to pad with; e.g. i=2, i2=3 gives "010", and i=9 (1001) keeps its low three
        // bits, "001".
        String substring = Integer.toBinaryString(1 << i2).substring(1);
        String substring3 = Integer.toBinaryString(i);
        return substring3.length() < i2 ? substring.substring(substring3.length()) + substring3 : substring3.substring(substring3.length() - i2);
    }

    public static byte[][] buildSegments(int i, byte[] frameKey, byte[] salt, int index, int providerVersion, byte[] payload, int attempt) {
        String binaryPrefix;
        List listOf = new ArrayList();
        List listOf2 = new ArrayList();

        if (salt == null) {
            // Flag byte: bit 7 set when a salt is present, bits 6..4 the low three bits of i, bits
            // 3..0 zero; e.g. a salt and i=2 give 10100000, later parsed as 160.
            binaryPrefix = "0" + toPaddedBinary(i, 3) + "0000";
        } else {
            binaryPrefix = "1" + toPaddedBinary(i, 3) + "0000";
            listOf2.add(salt);
        }

        listOf.add(ByteEncoder.encodeValue(index));
        listOf.add(new byte[]{(byte) providerVersion});
        listOf.add(new byte[]{(byte) attempt});
        listOf.add(payload != null ? payload : new byte[0]);

        listOf2.add(ByteEncoder.encodeValue(index));
        listOf2.add(new byte[]{(byte) providerVersion});
        listOf2.add(new byte[]{(byte) attempt});
        listOf2.add(payload != null ? payload : new byte[0]);

        // The checksum covers the salt plus the fields (listOf2) but is appended only to listOf,
        // so the salt is checksummed without being encrypted.
        listOf.add(Checksum.checksum(ByteArrayUtils.concatByteList(listOf2)));

        byte[] encryptedPayload = Encryptor.encrypt(ByteArrayUtils.concatByteList(listOf), frameKey);
        if (salt != null) {
            encryptedPayload = ByteArrayUtils.concat2(salt, encryptedPayload);
        }
        int totalLen = encryptedPayload.length;
        ArrayList arrayList = new ArrayList();
        int offset = 0;
        int chunk = 0;
        // Every segment starts with its chunk index as a varint, and chunk 0 also carries the
        // total-length varint and the flag byte; with one-byte varints, chunk 0 holds 20 - 3 = 17
        // data bytes and later chunks 19. The do-while always emits at least one segment.
        do {
            byte[] byteArray = ByteArrayUtils.concat2(new byte[0], encodeVarint(chunk));
            if (chunk == 0) {
                // The first segment also carries the total length and the flag byte.
                byte[] varint = encodeVarint(totalLen);
                byte b = (byte) Integer.parseInt(binaryPrefix, 2);
                byteArray = ByteArrayUtils.concat2(ByteArrayUtils.concat2(byteArray, varint), new byte[]{b});
            }
            byte[] data = ByteArrayUtils.subArray(encryptedPayload, offset, 20 - byteArray.length);
            arrayList.add(ByteArrayUtils.concat2(byteArray, data));
            int len = data.length;
            offset += len;
            chunk++;
        } while (offset < totalLen);
        return ByteArrayUtils.byteListToArray(arrayList);
    }

    public static byte[] encodeVarint(int i) {
        int i2;
        byte[] bArr = new byte[0];
        do {
            // Base-128 with the lowest seven bits first and the high bit marking that more bytes
            // follow; e.g. 300 becomes 0xAC then 0x02, and 0 becomes a single 0x00.
            int i3 = i % 128;
            i2 = i / 128;
            if (i2 > 0) {
                i3 |= 128;
            }
            bArr = ByteArrayUtils.concat2(bArr, new byte[]{(byte) i3});
            i = i2;
        } while (i2 > 0);
        return bArr;
    }

    public static byte[] buildHeader(int sourceAddress, int destAddress, int index, byte[] bArr, int length) {
        ArrayList listOf = new ArrayList();
        listOf.add(ByteEncoder.encodeAddress(sourceAddress));
        listOf.add(ByteEncoder.encodeAddress(destAddress));
        listOf.add(ByteEncoder.encodeValue(index));
        listOf.add(ByteEncoder.encodeValue(length));

        // Data bytes are added only for a nonzero length, and the checksum over everything before
        // it goes last.
        if (length != 0) {
            listOf.add(bArr != null ? bArr : new byte[0]);
        }
        byte[] byteArray = ByteArrayUtils.concatByteList(listOf);
        return ByteArrayUtils.concat2(byteArray, Checksum.checksum(byteArray));
    }

    public static byte[] randomBytes() {
        byte[] bytes = new byte[16];
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) random.nextInt(255);
        }
        return bytes;
    }

    public static byte[] md5(byte[] bArr) {
        try {
            return MessageDigest.getInstance("MD5").digest(bArr);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
