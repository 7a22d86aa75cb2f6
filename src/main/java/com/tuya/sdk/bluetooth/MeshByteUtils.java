/*
 * Small byte-array helpers: in-place and copying reversal, equality, charset decoding, and
 * conversion to and from decimal and hex text.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

public final class MeshByteUtils {


    // Reverses buf in place between indexes i and j (inclusive)
    public static byte[] reverse(byte[] buf, int i, int j) {
        // With i >= j the loop does not run and buf comes back unchanged; for example {1,2,3,4}
        // with i=1, j=3 becomes {1,4,3,2}.
        int x = i, y = j;
        byte tmp = 0;
        while(x < y) {
            tmp = buf[y];
            buf[y] = buf[x];
            buf[x] = tmp;
            ++x;
            --y;
        }
        return buf;
    }

    // Returns a reversed copy of src, or null for null
    public static byte[] reversedCopy(byte[] src) {
        byte[] dest = null;
        if (src == null) {
            return null;
        } else {
            dest = new byte[src.length];
            // i walks forward while k walks back, so {1,2,3} becomes {3,2,1}; an empty array gives
            // a new empty array.
            for(int i = 0, k = dest.length - 1; k >= 0; --k, ++i) {
                dest[k] = src[i];
            }
        }
        return dest;
    }

    public static boolean arraysEqual(byte[] a, byte[] a2) {
        // The same reference, including two nulls, counts as equal; a single null does not.
        if (a==a2)
            return true;
        if (a==null || a2==null)
            return false;

        int length = a.length;
        if (a2.length != length)
            return false;

        for (int i = 0; i<length; i++)
            if (a[i] != a2[i])
                return false;

        return true;
    }

    /**
     * An unknown charset name throws UnsupportedEncodingException.
     */
    public static String decodeString(byte[] bytes, String charset) throws UnsupportedEncodingException {
        return (new String(bytes, charset));
    }

    // Formats the bytes as "[b0, b1, ...]"
    public static String toArrayString(byte[] bytes) {
        if (bytes == null)
            return "null";
        int iMax = bytes.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder(bytes.length * 6);
        b.append('[');
        // Bytes print as signed decimals, so {1, (byte)0xFF} gives "[1, -1]".
        b.append(bytes[0]);

        for (int i = 1; i<=iMax; i++) {
            b.append(", ").append(bytes[i]);
        }

        return b.append(']').toString();
    }

    // Formats the bytes as upper-case hex, separated by delimiter when it is not empty
    public static String toHexString(byte[] bytes, String delimiter) {
        if (bytes == null || bytes.length == 0)
            return "";

        final StringBuilder sb = new StringBuilder();

        final Formatter fmt = new Formatter(sb);
        // Formatter renders a negative byte as its unsigned value, so {0x0A, (byte)0xFF} with ":"
        // gives "0A:FF", and a null or empty delimiter gives "0AFF".
        fmt.format("%02X", bytes[0]);
        for (int i = 1; i<bytes.length; i++) {
            if (!TextUtils.isEmpty(delimiter))
                sb.append(delimiter);
            fmt.format("%02X",bytes[i]);
        }
        fmt.flush();
        fmt.close();

        return sb.toString();
    }

    // Parses a hex string into bytes, two characters per byte
    public static byte[] hexToBytes(String data) {
        // An odd-length string drops its last character; "0aFF" yields {10, -1}, and a non-hex
        // pair throws NumberFormatException.
        byte[] buffer = new byte[data.length() / 2];

        for (int i = 0, j = 0; j < buffer.length; ++j) {
            buffer[j] = (byte)Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
        }

        return buffer;
    }


}
