/*
 * Prepares a firmware image for a chunked transfer the same way as OtaV1PlusDataModel, with these
 * differences. Every info and data packet carries a file type byte. The info package adds the
 * current version and has no length/CRC header. Multi-byte fields use the Le helpers. A resume
 * checks only a CRC32 of the prefix already sent, with no MD5 compare. Call order:
 * getFileAccessIndex, then setOffsetIndex, then buildRequestPackage until it returns null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.L;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtaV2DataModel {
    public static final String LOG_TAG = "tyble_" + "OtaV2DataModel";
    public int fileType;
    public int offset = 0;
    public int packetIndex;
    public byte[] fileData;
    public int chunkSize = 10;
    /**
     * The current firmware version, filled right-aligned by the constructor from its version
     * argument.
     */
    public byte[] versionBytes = new byte[]{0, 0, 0, 0};
    public byte[] md5;

    public OtaV2DataModel(int fileType, String version, byte[] fileData) {
        this.fileType = fileType;
        this.packetIndex = 0;
        this.fileData = fileData;

        try {
            // The version's dot parts are right-aligned into the 4 bytes. For example, "1.2"
            // becomes {0,0,1,2}. More than four parts gives a negative index, and any failure here
            // is only printed; the MD5 is computed separately below.
            String[] str_array = version.split("\\.");
            Arrays.fill(versionBytes, (byte) 0);
            for (int i = 0, len = str_array.length; i < len; i++) {
                versionBytes[3 - i] = (byte) Integer.parseInt(str_array[len - 1 - i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            md5 = messageDigest.digest(fileData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] buildFileInfoPackage(String newVersion) {
        if (fileData == null) {
            return new byte[0];
        }
        List<byte[]> packBox = new ArrayList<>();
        // Only the low 8 bits of fileType are sent. Payload order: type byte, new version bytes, 4
        // current-version bytes, 16-byte MD5, file length, CRC32 of the file.
        packBox.add(new byte[]{(byte) fileType});
        packBox.add(VersionUtil.versionToBytes(newVersion));
        packBox.add(versionBytes);
        packBox.add(md5);
        packBox.add(IntBytesUtil.intToBytes4Le(fileData.length));
        packBox.add(IntBytesUtil.intToBytes4Le(CRC32Utils.crc32(fileData)));
        return ByteArrayUtil.concatAll(packBox);
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public byte[] buildRequestPackage() {
        if (offset >= fileData.length) {
            L.d(LOG_TAG, "getRequestPackage:  send Over");
            return null;
        }
        L.i(
                LOG_TAG,
                "getRequestPackage: index = " + packetIndex + ", offset = " + offset + ", length = "
                        + fileData.length + ", percent = " + offset * 1.0f / fileData.length
        );

        byte[] requestData = ByteArrayUtil.subArray(fileData, offset, chunkSize);
        offset += requestData.length;

        // Packet order: type byte, 2-byte index, 2-byte data length, the ChecksumUtil checksum of
        // the data, then the data. The first packet after construction or setOffsetIndex has index
        // 0.
        byte[] packetIndexBytes = IntBytesUtil.intToBytes2Le(packetIndex);
        byte[] lengthBytes = IntBytesUtil.intToBytes2Le(requestData.length);
        byte[] crcBytes = ChecksumUtil.checksum(requestData);
        packetIndex++;

        List<byte[]> bytesArray = new ArrayList<>();
        bytesArray.add(new byte[]{(byte) fileType});
        bytesArray.add(packetIndexBytes);
        bytesArray.add(lengthBytes);
        bytesArray.add(crcBytes);
        bytesArray.add(requestData);

        return ByteArrayUtil.concatAll(bytesArray);

    }

    public int getFileType() {
        return fileType;
    }

    public int getProgress() {
        // Reads 0 until a packet is built, then the truncated percentage sent: offset 512 of 1024
        // gives 50.
        if (packetIndex == 0) return 0;
        return (int) (offset * 1.0f / fileData.length * 100);

    }

    public void setOffsetIndex(int offsetIndex) {
        L.d(LOG_TAG, "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");
        offset = offsetIndex;
        // Restarting at 0 makes packet indices count from the resumed offset.
        packetIndex = 0;
    }

    public int getFileAccessIndex(OTAFileRep access) {
        int crc = 0;
        try {
            // The transfer resumes at alreadyLength only if the CRC32 of that many leading bytes
            // equals the device's alreadyCRC32. A mismatch or any exception restarts at 0.
            byte[] chunk = ByteArrayUtil.subArray(fileData, 0, access.alreadyLength);
            crc = CRC32Utils.crc32(chunk);
            if (crc == access.alreadyCRC32) {//文件crc值与设备已校验相同
                return access.alreadyLength;
            } else {
                L.e(LOG_TAG, "getFileAccessIndex:  crc32 is not equal ，start from 0");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }


    public void setChunkSize(int blockSize) {
        // Block sizes below 10 are raised to 10.
        this.chunkSize = blockSize < 10 ? 10 : blockSize;
    }

    public int getFileLength() {
        return fileData.length;
    }


}
