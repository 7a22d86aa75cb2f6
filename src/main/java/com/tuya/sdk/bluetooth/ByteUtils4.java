/*
 * Static helpers for byte arrays: in-place and copying reversal, content comparison, conversion to
 * decimal or hex text, charset decoding, and parsing hex back to bytes. No state is kept.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

public final class ByteUtils4 {

    /**
     * Swaps elements from both ends inward, so start and end are both inclusive and the given
     * array itself is changed and returned; {1,2,3,4} with 0 and 3 becomes {4,3,2,1}.
     */
    public static byte[] reverse(byte[] array, int start, int end) {
        for (; start < end; start++, end--) {
            byte tmp = array[end];
            array[end] = array[start];
            array[start] = tmp;
        }
        return array;
    }

    /**
     * Writes the copy from its last slot backwards while reading the source forwards; null gives
     * null.
     */
    public static byte[] reversedCopy(byte[] a) {
        if (a == null) return null;
        int i = a.length;
        byte[] b = new byte[i];
        for (int j = 0; --i >= 0; j++) {
            b[i] = a[j];
        }
        return b;
    }

    public static boolean arraysEqual(byte[] a, byte[] b) {
        // The same reference, including two nulls, counts as equal before any length check.
        if (a == b) return true;
        if (a == null || b == null || a.length != b.length) return false;
        for (int i=0; i<a.length; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }

    public static String decodeString(byte[]utf8EncodedString, String charset)throws java.io.UnsupportedEncodingException {
        return new String(utf8EncodedString, charset);
    }

    public static String toArrayString(byte[] a) {
        if (a == null) {
            return "null";
        } else if (a.length == 0) {
            return "[]";
        } else {
            StringBuilder sb= new StringBuilder(a.length * 6);
            sb.append('[');
            sb.append(a[0]);
            for (int i=1; i<a.length; i++) {
                sb.append(", ").append(a[i]);
            }
            return sb.append(']').toString();
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, and the separator goes only between bytes:
     * {0x0A, (byte) 0xFF} with ":" gives "0A:FF".
     */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        Formatter formatter = new Formatter(hexString);
        formatter.format("%02X", bytes[0]);
        for (int i = 1; i < bytes.length; i++) {
            if (!TextUtils.isEmpty(separator)) {
                hexString.append(separator);
            }
            formatter.format("%02X", bytes[i]);
        }
        formatter.flush();
        formatter.close();
        return hexString.toString();
    }


    /**
     * Parses two characters at a time, so an odd last character is dropped; "0aFF" gives {10, -1},
     * since byteValue keeps the low eight bits of 255.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }


}
