/*
 * Converts scene data between a long hex form and a compact bit-packed hex form, and does the same
 * for a four-byte header. The compact forms put the high bits of several 9- or 10-bit values into
 * one control byte and keep each low byte in a byte of its own. Every method returns an empty
 * string on any exception, including input too short for the indexes it reads.
 */
package com.tuya.sdk.bluetooth;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;

public class SceneDataCodec {
    public static String compressSceneHeader(String str) {
        try {
            byte[] hexToBytes = ByteUtils4.hexToBytes(str);
            // Output is one hex digit for bit 7 of byte 0, then five 4-digit values: bit 6 over
            // byte 1, bits 3..2 over byte 2, bits 1..0 over byte 3, and two zeros; e.g. c1020304
            // gives 1 0102 0003 0104 0000 0000.
            String str2 = "" + String.format("%01x", Integer.valueOf((hexToBytes[0] >> 7) & 1));
            int i = (((hexToBytes[0] >> 6) & 1) << 8) | (hexToBytes[1] & 255);
            return str2 + String.format("%04x%04x%04x%04x%04x", Integer.valueOf(i), Integer.valueOf(((hexToBytes[0] >> 2) & 3) << 8 | (hexToBytes[2] & 255)), Integer.valueOf(((hexToBytes[0] & 3) << 8) | (hexToBytes[3] & 255)), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String expandSceneHeader(String str) {
        try {
            int parseInt = Integer.parseInt(str.substring(0, 1));
            byte[] hexToBytes = ByteUtils4.hexToBytes(str.substring(1));
            int readUInt16 = ByteReader.readUInt16(new byte[]{hexToBytes[0], hexToBytes[1]});
            int readUInt162 = ByteReader.readUInt16(new byte[]{hexToBytes[2], hexToBytes[3]});
            int readUInt163 = ByteReader.readUInt16(new byte[]{hexToBytes[4], hexToBytes[5]});
            // Puts the leading digit's low bit into bit 7, bit 8 of the first value into bit 6,
            // and bits 9..8 of the second and third values into bits 3..2 and 1..0. Bits 5..4 stay
            // zero and the low bytes follow.
            return ByteUtils2.toHexString(new byte[]{(byte) (((readUInt163 >> 8) & 3) | ((parseInt & 1) << 7) | (((readUInt16 >> 8) & 1) << 6) | (((readUInt162 >> 8) & 3) << 2)), (byte) (readUInt16 & 255), (byte) (readUInt162 & 255), (byte) (readUInt163 & 255)});
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String compressSceneData(String hexData) {
        try {
            byte[] bytes = ByteUtils4.hexToBytes(hexData);
            // Each scene entry takes 13 bytes after the leading header byte.
            int count = (bytes.length - 1) / 13;
            // Bytes left over short of a full entry are dropped by the division; e.g. 1 + 26 bytes
            // gives two entries and a 2 + 8 byte buffer.
            ByteBuffer buffer = ByteBuffer.allocate(count * 4 + 2);
            byte[][] blocks = new byte[count][];
            int index = 0;
            int type = 0;
            for (int block = 0; block < count; block++) {
                // The byte at pos is never read, index and type come from the first entry only,
                // and five 16-bit values start at pos+3.
                int pos = block * 13 + 1;
                if (block == 0) {
                    index = bytes[pos + 1] & 255;
                    type = bytes[pos + 2] & 255;
                }
                int speed = ByteReader.readUInt16(new byte[]{bytes[pos + 3], bytes[pos + 4]});
                int delay = ByteReader.readUInt16(new byte[]{bytes[pos + 5], bytes[pos + 6]});
                int delay2 = ByteReader.readUInt16(new byte[]{bytes[pos + 7], bytes[pos + 8]});
                int shortSpeed = ByteReader.readUInt16(new byte[]{bytes[pos + 9], bytes[pos + 10]});
                int shortDelay = ByteReader.readUInt16(new byte[]{bytes[pos + 11], bytes[pos + 12]});
                byte[] packed = new byte[4];
                // With both short values zero, the long form sets bit 7, puts bit 8 of speed in
                // bit 4 (so speed keeps only 9 bits), and puts bits 9..8 of both delays in bits
                // 3..2 and 1..0. Otherwise only the two short values are kept and byte 3 stays
                // zero.
                if (shortSpeed == 0 && shortDelay == 0) {
                    packed[0] = (byte) ((((speed >> 8) & 1) << 4) | 128 | (((delay >> 8) & 3) << 2) | ((delay2 >> 8) & 3));
                    packed[1] = (byte) (speed & 255);
                    packed[2] = (byte) (delay & 255);
                    packed[3] = (byte) (delay2 & 255);
                } else {
                    packed[0] = (byte) ((((shortSpeed >> 8) & 3) << 2) | ((shortDelay >> 8) & 3));
                    packed[1] = (byte) (shortSpeed & 255);
                    packed[2] = (byte) (shortDelay & 255);
                }
                blocks[block] = packed;
            }
            // Header bytes are written after the loop because index and type are known only once
            // the first entry has been read.
            buffer.put(new byte[]{(byte) (((bytes[0] & 15) << 4) | ((type & 3) << 2)), (byte) (index & 127)});
            for (int block = 0; block < count; block++) {
                buffer.put(blocks[block]);
            }
            return ByteUtils2.toHexString(buffer.array());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String expandSceneData(String hexData) {
        try {
            byte[] bytes = ByteUtils4.hexToBytes(hexData);
            // The lead byte is rebuilt from the high nibble alone, and each 4-byte group becomes
            // one 13-byte entry of 26 hex digits: index twice, type, then five 16-bit values.
            String result = String.format("%02x", (bytes[0] >> 4) & 15);
            int type = (bytes[0] >> 2) & 3;
            byte index = (byte) (bytes[1] & Byte.MAX_VALUE);
            int pos = 0;
            while (true) {
                int i = (pos * 4) + 2;
                if (i >= bytes.length) {
                    break;
                }
                byte[] pixel = new byte[4];
                // A trailing group shorter than 4 bytes makes arraycopy throw, so the whole call
                // returns an empty string.
                System.arraycopy(bytes, i, pixel, 0, 4);
                L.d("transformToSceneData", pos + ": " + ByteUtils2.toHexString(pixel));
                // Bit 7 clear marks the short form, whose two values fill the last two slots; bit
                // 7 set marks the long form, which fills the first three.
                if (((pixel[0] >> 7) & 1) == 0) {
                    int speed = ((pixel[0] >> 2) & 3) << 8 | (pixel[1] & 255);
                    int delay = ((pixel[0] & 3) << 8) | (pixel[2] & 255);
                    Object[] objArr = new Object[8];
                    objArr[0] = Byte.valueOf(index);
                    objArr[1] = Byte.valueOf(index);
                    objArr[2] = Integer.valueOf(type);
                    objArr[3] = 0;
                    objArr[4] = 0;
                    objArr[5] = 0;
                    objArr[6] = Integer.valueOf(speed);
                    objArr[7] = Integer.valueOf(delay);
                    result += String.format("%02x%02x%02x%04x%04x%04x%04x%04x", objArr);
                } else {
                    int speed = (((pixel[0] >> 4) & 1) << 8) | (pixel[1] & 255);
                    int delay = (((pixel[0] >> 2) & 3) << 8) | (pixel[2] & 255);
                    int delay2 = ((pixel[0] & 3) << 8) | (pixel[3] & 255);
                    Object[] objArr2 = new Object[8];
                    objArr2[0] = Byte.valueOf(index);
                    objArr2[1] = Byte.valueOf(index);
                    objArr2[2] = Integer.valueOf(type);
                    objArr2[3] = Integer.valueOf(speed);
                    objArr2[4] = Integer.valueOf(delay);
                    objArr2[5] = Integer.valueOf(delay2);
                    objArr2[6] = 0;
                    objArr2[7] = 0;
                    result += String.format("%02x%02x%02x%04x%04x%04x%04x%04x", objArr2);
                }
                pos++;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void logSampleData(String... strArr) {
        SdkHelper.logWithString("rawData:", expandSceneData("00648f00e8e88ff8e8e8"), "rawData");
    }
}
