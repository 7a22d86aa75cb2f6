/*
 * Converts between bytes, hex text and strings. Every method is static and keeps no state.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.blelib.utils.WtUtil;

import java.nio.charset.Charset;
import java.util.Formatter;

/**
 * 字符串工具类
 */

public class ByteUtils2 {
    /**
     * 10进制转16进制字符串
     *
     * @param n int
     * @return String
     */
    public static String intToHexString(int n) {
        String s = Integer.toHexString(n);
        // Odd-length output gets a leading zero, so 0xABC gives "0abc"; the digits stay lowercase.
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * 字节流转16进制大写字符串
     *
     * @param bytes byte[]
     * @return String
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives an empty string rather than null.
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                stringBuilder.append(WtUtil.format("%02X", bytes[i]));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 字节数组转字符串
     *
     * @param bytes byte[]
     * @return String
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            // trim also drops zero padding bytes, since it removes every leading and trailing
            // character at or below U+0020.
            return new String(bytes, Charset.defaultCharset()).trim();
        }
        return null;
    }

    /**
     * 字节逐个转为字符拼成字符串
     */
    public static String bytesToAsciiString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        // Each byte is cast with its sign, so values of 0x80 and above become chars from U+FF80
        // up. A null array throws here.
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            chars[i] = (char) bytes[i];
        return buffer.append(chars).toString();
    }

    /**
     * 字节流转16进制大写字符串,带有分隔符
     *
     * @param bytes byte[]
     * @return String
     */
    public static String toHexStringWithSeparator(byte[] bytes, String separator) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The Formatter writes into the same StringBuilder that the separator is appended to, so
        // separators fall only between bytes: {0x0A, 0xFF} with ":" gives "0A:FF".
        Formatter formatter = new Formatter(stringBuilder);
        formatter.format("%02X", bytes[0]);
        for (int i = 1; i < bytes.length; i++) {
            if (!TextUtils.isEmpty(separator))
                stringBuilder.append(separator);
            formatter.format("%02X", bytes[i]);
        }
        formatter.flush();
        formatter.close();
        return stringBuilder.toString();
    }
}
