/*
 * Holds one firmware image for a chunked transfer and turns it into wire packets. The constructor
 * hashes the image with MD5, and buildFileInfoPackage describes the whole file. Repeated
 * buildRequestPackage calls then cut the image into chunkSize pieces, advancing offset and
 * packetIndex, until a call returns null. To resume, pass the result of getFileAccessIndex to
 * setOffsetIndex before sending. Every method except buildFileInfoPackage needs fileData to be
 * non-null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.L;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtaV1PlusDataModel {
    public static final String LOG_TAG = "tyble_" + "OtaV1PlusDataModel";
    public byte[] md5;
    public int chunkSize = 10;
    public int offset;
    public int packetIndex;
    public byte[] fileData;

    public OtaV1PlusDataModel(byte[] fileData) {
        this.fileData = fileData;
        this.packetIndex = 0;
        this.offset = 0;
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
        packBox.add(VersionUtil.versionToBytes(newVersion));
        // Payload order: new version bytes, four 0xFF bytes, 16-byte MD5, 4-byte file length,
        // 4-byte CRC32 of the file, then 16 zero bytes.
        packBox.add(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        packBox.add(md5);
        packBox.add(IntBytesUtil.intToBytes4(fileData.length));
        int crc32 = CRC32Utils.crc32(fileData);
        byte[] crc = IntBytesUtil.intToBytes4(crc32);
        packBox.add(crc);
        byte[] preservedByte = new byte[16];
        Arrays.fill(preservedByte, (byte) 0x00);
        packBox.add(preservedByte);
        byte[] value = ByteArrayUtil.concatAll(packBox);
        L.i(LOG_TAG, "packageFileInfo: value = " + ByteUtils2.toHexString(value));

        // An 8-byte header holding the payload length and a CRC32 of the payload goes in front of
        // it.
        int len = value.length;
        byte[] lenBytes = IntBytesUtil.intToBytes4(len);
        byte[] crcBytes = IntBytesUtil.intToBytes4(CRC32Utils.crc32(value));
        byte[] header = ByteArrayUtil.concat(lenBytes, crcBytes);

        byte[] packageV = ByteArrayUtil.concat(header, value);
        L.i(LOG_TAG, "packageFileInfo: head = " + ByteUtils2.toHexString(header));
        L.i(LOG_TAG, "packageFileInfo: packageV = " + ByteUtils2.toHexString(packageV));

        return packageV;
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public byte[] buildRequestPackage() {
        L.i(
                LOG_TAG,
                "getRequestPackage: index = " + packetIndex + ", offset = " + offset + ", length = "
                        + fileData.length + ", percent = " + offset * 1.0f / fileData.length
        );
        if (offset >= fileData.length) {
            L.d(LOG_TAG, "getRequestPackage:  send Over");
            return null;
        }

        byte[] requestData = ByteArrayUtil.subArray(fileData, offset, chunkSize);
        // offset moves by the length of the chunk actually returned. The check above ends the
        // transfer once offset reaches the file length.
        offset += requestData.length;

        byte[] crc = IntBytesUtil.intToBytes4(CRC32Utils.crc32(requestData));
        byte[] lenBytes = IntBytesUtil.intToBytes2(requestData.length);
        // Each packet is a 2-byte index, a 2-byte data length, a 4-byte CRC32 of the data, then
        // the data. The index is read before the increment, so the first packet is 0.
        byte[] indexBytes = IntBytesUtil.intToBytes2(packetIndex);
        packetIndex++;

        List<byte[]> bytesArray = new ArrayList<>();
        bytesArray.add(indexBytes);
        bytesArray.add(lenBytes);
        bytesArray.add(crc);
        bytesArray.add(requestData);

        return ByteArrayUtil.concatAll(bytesArray);

    }

    public int getProgress() {
        // Progress reads 0 until a packet is built after construction or setOffsetIndex, even when
        // resuming mid-file. After that, offset 512 of a 1024-byte file gives 50.
        if (packetIndex == 0) {
            return 0;
        }
        return (int) (offset * 1.0f / fileData.length * 100);

    }

    public void setOffsetIndex(int offsetIndex) {
        L.d(LOG_TAG, "setOffsetIndex() called with: offsetIndex = [" + offsetIndex + "]");

        offset = offsetIndex;
        // Packet numbering restarts at 0 from the resumed offset.
        packetIndex = 0;
    }

    public int getFileAccessIndex(OTA2AccessBean access) {
        int accessIndex = 0;
        // Resumes only when the device's MD5 matches and the CRC32 of the first alreadyIndex bytes
        // equals the device's. Otherwise the transfer starts at 0.
        if (Arrays.equals(access.getMd5(), this.md5)) {//文件md5值与设备已校验相同
            int accessCRC = access.getAlreadyCrc();
            int accessLen = access.getAlreadyIndex();
            byte[] chunk = ByteArrayUtil.subArray(fileData, 0, accessLen);
            int accessCRC2 = CRC32Utils.crc32(chunk);
            if (accessCRC == accessCRC2) {//文件crc值与设备已校验相同
                accessIndex = access.getAlreadyIndex();
            }
        } else {
            //MD5 not equal， start from 0
            L.e(LOG_TAG, "getFileAccessIndex: md5 is not equal ，start from 0");
        }
        return accessIndex;
    }


    public void setChunkSize(int blockSize) {
        // Clamps to a minimum of 10: 4 becomes 10, and 128 stays 128.
        this.chunkSize = blockSize < 10 ? 10 : blockSize;
    }

    public int getFileLength() {
        return fileData.length;
    }


}
