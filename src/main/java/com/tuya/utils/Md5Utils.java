/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters.
 */
package com.tuya.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 加密算法
     *
     * @param str 需要加密的字符串
     * @return 加密后的数据
     */
    public static String encode(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes as that
            // charset encodes it; a null str throws.
            byte[] encodeByte = md5.digest(str.getBytes());
            //利用位运算
            char[] md5char = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
            StringBuffer buffer = new StringBuffer();
            for (byte b : encodeByte) {
                // The high nibble comes first, then the low one; for byte -1 (0xFF), (b >> 4) &
                // 0xF gives 15, so 'F' is appended twice.
                buffer.append(md5char[(b >> 4) & 0xF]);
                buffer.append(md5char[b & 0xF]);
            }
            return buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
