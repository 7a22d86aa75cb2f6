package com.tuya.sdk.bluetooth;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeshCrypto {

    public static SecureRandom sSecureRandom = null;

    public static final int FIRST_ADDRESS = 0x8001;
    public static final int LAST_ADDRESS = 0x80FF;
    public static int nextUnicastAddress = FIRST_ADDRESS;

    public static final int MIN_INDEX = 1;
    public static final int MAX_BYTE = 255;
    public static int nextIndex = MIN_INDEX;
    /**
     * The index below reaches 84, the last position of this 85-character table.
     */
    public static final String CHAR_TABLE = "123456789aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ+-*/<>/?!@#$%^&;'[]{}|,.";
    public static final IntegerComparator ASCENDING_COMPARATOR = new IntegerComparator();

    /**
     * Same as {@code byte & 0xFF}
     *
     * @return an integer in the range of 0 to 255.
     */
    public static int toUnsigned(byte signed) {
        return signed & 255;
    }

    /**
     * Only the first three bytes of the reversed MAC are kept; the remaining five of the eight
     * bytes are zero.
     */
    public static byte[] macToAddressBytes(String mac) {
        byte[] tempSrc = padToEightBytes(parseMacBytes(mac));
        return tempSrc;
    }

    public static String normalizeMac(String mac) {
        return mac.replace(":", "").toLowerCase();
    }

    /**
     * Copies the first three bytes into an 8-byte array padded with 0x00
     */
    public static byte[] padToEightBytes(byte[] signingBytes) {
        byte[] tempSrc = new byte[8];
        tempSrc[0] = signingBytes[0];
        tempSrc[1] = signingBytes[1];
        tempSrc[2] = signingBytes[2];
        return tempSrc;
    }

    public static byte[] randomBytes(int numBytes) {
        final byte[] randomBytes = new byte[numBytes];
        // Creates the shared generator lazily under the class lock so that only one instance is
        // ever made.
        synchronized (MeshCrypto.class) {
            if (sSecureRandom == null)
                sSecureRandom = new SecureRandom();
        }
        sSecureRandom.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * source must be at most 8 bytes, and anything at index 4 or above is overwritten. The
     * sequence is stored low byte first in bytes 5 to 7, for example 0x010203 gives 03 02 01.
     */
    public static byte[] buildNonce(final byte[] source, final int sequenceNumber) {
        final byte[] nonce = new byte[8];
        System.arraycopy(source, 0, nonce, 0, source.length);
        nonce[4] = 0x01;
        // sequence number in little endian order
        nonce[5] = (byte) (sequenceNumber & 255);
        nonce[6] = (byte) ((sequenceNumber >> 8) & 255);
        nonce[7] = (byte) ((sequenceNumber >> 16) & 255);

        return nonce;
    }

    /**
     * Decrypt payload
     *
     * @param macSrc Mac source
     * @param dstSrc Dest source
     * @param socKey Soc key
     * @param ivSrc  IV source
     * @param mic    expected MIC
     * @return decrypted bytes, or null if the MIC does not match
     */
    public static byte[] decryptPayload(final byte[] macSrc, final byte[] dstSrc, final byte[] socKey, final byte[] ivSrc, final byte[]mic) {
        try {
            byte[] tempBytes;
            tempBytes = new byte[16];
            // ivSrc must be at most 16 bytes long, and macSrc and dstSrc at least 16 each.
            System.arraycopy(ivSrc, 0, tempBytes, 0, ivSrc.length);
            byte[] encryptKey = new byte[16];
            for (int i = 0; i < 16; i++) {
                encryptKey[i] = (byte) (macSrc[i] ^ dstSrc[i]);
            }

            byte[] nonceBytes = MeshAes.encrypt(tempBytes, encryptKey);

            byte[] micBytes = new byte[16];
            System.arraycopy(ivSrc, 0, micBytes, 0, ivSrc.length);
            System.arraycopy(nonceBytes, 8, micBytes, 8, 8); //返回8个字节
            // Reverses the inclusive range 8 to 15 so the byte order matches the expected MIC
            // before comparing.
            ByteUtils4.reverse(micBytes, 8, 15);
            if (!ByteUtils4.arraysEqual(micBytes, mic)) {
                return null;
            }

            // Reuses tempBytes, so the IV copied in earlier survives wherever socKey and the IV at
            // offset 8 do not overwrite it.
            System.arraycopy(socKey, 0, tempBytes, 0, socKey.length);
            System.arraycopy(ivSrc, 0, tempBytes, 8, ivSrc.length);
            byte[] nonceAllBytes = MeshAes.encrypt(encryptKey, tempBytes);
            ByteUtils4.reverse(nonceAllBytes, 0, nonceAllBytes.length - 1);
            return nonceAllBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Return an allocated unicast address for network
     *
     * @param existingAddresses occupied unicast address in a network
     * @return allocated unicast address, return -1 if all the addresses are occupied
     */
    public static synchronized int allocateUnicastAddress(List<Integer> existingAddresses) {
        if (existingAddresses == null || existingAddresses.isEmpty()) {
            nextUnicastAddress = FIRST_ADDRESS + 1;
            return FIRST_ADDRESS;
        }

        final int arraySize = existingAddresses.size();
        // The range 0x8001 to 0x80FF holds 255 addresses, but this check rejects only lists larger
        // than 254 entries.
        if (arraySize > LAST_ADDRESS - FIRST_ADDRESS) {
            // Address Table is full, can't even add one entry
            return -1;
        }

        // ascending order
        Collections.sort(existingAddresses, ASCENDING_COMPARATOR);
        // the largest one
        Integer lastAddress = existingAddresses.get(arraySize - 1);
        // The usual case: hand out one past the highest address already in use.
        if (lastAddress + 1 <= LAST_ADDRESS) {
            return lastAddress + 1;
        }

        // find out the available address
        Integer prevAddress = null;
        int index = 0;
        // Gap search, reached only when the highest address is LAST_ADDRESS. Returns the first
        // value after a gap, for example [0x8001, 0x8003, 0x80FF] gives 0x8002.
        while (index < arraySize) {
            if (prevAddress == null) {
                prevAddress = existingAddresses.get(index++);
            } else {
                Integer address = existingAddresses.get(index);
                if (prevAddress + 1 != address && prevAddress != LAST_ADDRESS) {
                    return prevAddress + 1;
                }

                index++;
                if (index >= arraySize) {
                    if (address >= LAST_ADDRESS) {
                        // start from the beginning
                        nextUnicastAddress = FIRST_ADDRESS + 1;
                        return FIRST_ADDRESS;
                    } else {
                        return address + 1;
                    }
                }

                prevAddress = address;
            }
        }

        return -1;
    }

    public static byte[] parseMacBytes(String mac) {
        /**
         * For some reason, the mac address need to be reversed to get the mac bytes
         */
        MeshLog.debug("getMacBytes", mac);
        // Expects colon-separated hex pairs. A part that is not hex throws NumberFormatException.
        String[] macBytes = mac.split(":");
        byte[] macAddressBytes = new byte[macBytes.length];
        for (int i = 0; i < macAddressBytes.length; ++i) {
            int b = Integer.parseInt(macBytes[i], 0x10) & 0xFF;
            macAddressBytes[i] = (byte) b;
        }
        // Reverses the bytes so the last pair of the MAC text becomes byte 0.
        ByteUtils4.reverse(macAddressBytes, 0, macAddressBytes.length - 1);
        MeshLog.debug("getMacBytes", ByteUtils4.toHexString(macAddressBytes, ":"));
        return macAddressBytes;
    }

    public static byte[] buildNonceFromMac(String mac, int sequence) {
        return buildNonce(parseMacBytes(mac), sequence);
    }


    public static byte[] randomCharBytes(int size) {
        final byte[] randomBytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // The rounding makes the first and last characters half as likely as the others. A new
            // generator is built for every character.
            randomBytes[i] = (byte) CHAR_TABLE.charAt((int) Math.round(new SecureRandom().nextDouble() * 84));
        }
        return randomBytes;
    }


    /**
     * Return an allocated appKeyIndex for network
     *
     * @param existingIndices occupied keyIndex in a network
     * @return allocated keyIndex, return -1 if all the indices are occupied
     */
    public static synchronized int allocateKeyIndex(List<Integer> existingIndices) {
        if (existingIndices == null || existingIndices.isEmpty()) {
            nextIndex = MIN_INDEX + 1;
            return MIN_INDEX;
        }

        final int arraySize = existingIndices.size();
        // Valid indices run from 1 to 255. This check returns -1 only for lists longer than 254
        // entries.
        if (arraySize > MAX_BYTE - MIN_INDEX) {
            // Index Table is full, can't even add one entry
            return -1;
        }

        // ascending order
        Collections.sort(existingIndices, ASCENDING_COMPARATOR);
        // the largest one
        Integer lastIndex = existingIndices.get(arraySize - 1);
        // Otherwise it scans for a gap the same way as allocateUnicastAddress.
        if (lastIndex + 1 <= MAX_BYTE) {
            return lastIndex + 1;
        }

        // find out the available index
        Integer prevIndex = null;
        int index = 0;
        while (index < arraySize) {
            if (prevIndex == null) {
                prevIndex = existingIndices.get(index++);
            } else {
                // This local hides the static nextIndex, which is why the writes below go through
                // the class name.
                Integer nextIndex = existingIndices.get(index);
                if (prevIndex + 1 != nextIndex && prevIndex != MAX_BYTE) {
                    return prevIndex + 1;
                }

                index++;
                if (index >= arraySize) {
                    if (nextIndex >= MAX_BYTE) {
                        // start from the beginning
                        MeshCrypto.nextIndex = MeshCrypto.MIN_INDEX + 1;
                        return MeshCrypto.MIN_INDEX;
                    } else {
                        return nextIndex + 1;
                    }
                }

                prevIndex = nextIndex;
            }
        }

        return -1;
    }

    /**
     * Compares two integers for order
     */
    public static class IntegerComparator implements Comparator<Integer> {

        public IntegerComparator() {
        }

        @Override
        public int compare(Integer integer1, Integer integer2) {
            if (integer1 > integer2) {
                return 1;
            } else if (integer1 < integer2) {
                return -1;
            }
            return 0;
        }
    }
}
