/*
 * Reads BLE advertising data as a run of length-type-value structures, where each length byte
 * counts the type byte plus the data. hasMeshBeacon and getMeshBeaconPayload look for type 43.
 * parseMeshBeacon turns that payload into an unprovisioned or a secure network beacon, chosen by
 * its first byte. parseSigMeshDevice builds a SigMeshSearchDeviceBean from the record and a
 * 16-byte uuid, and findAdStructure looks up any given type.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.SecureNetworkBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.smart.android.blemesh.bean.MeshBeacon;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SigMeshAdvParser {

    public final static String TAG = "sig_ble_search";

    public static int toUnsignedInt(byte unsignedByte) {
        return unsignedByte & 0xFF;
    }

    public static byte[] getMeshBeaconPayload(byte[] scanRecord) {
        if (scanRecord == null)
            throw new IllegalArgumentException("Advertisement data cannot be null");
        // Screening with hasMeshBeacon first returns null for records without type 43 before the
        // loop below runs.
        if (!hasMeshBeacon(scanRecord)) {
            return null;
        }
        // For example, {02,01,06,05,2B,00,AA,BB,CC} skips the first structure to offset 3, finds
        // type 0x2B there, and returns the four bytes {00,AA,BB,CC} after the type byte.
        int offset = 0;
        // Two bytes must remain to read both the length and the type.
        while (offset + 1 < scanRecord.length) {
            int segmentLen = toUnsignedInt(scanRecord[offset]);
            int type = toUnsignedInt(scanRecord[offset + 1]);
            // 0x2B: Mesh Beacon AD type
            if (type == 43) {
                // The copy takes the segmentLen-1 data bytes that follow the type byte. Bounds are
                // checked against that length.
                if (offset + 1 + segmentLen > scanRecord.length) {
                    return null;
                }
                byte[] segmentData = new byte[segmentLen - 1];
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
                offset = offset + 2;
                buffer.position(offset);
                buffer.get(segmentData, 0, segmentLen - 1);
                return segmentData;
            }
            offset = offset + segmentLen + 1;
        }
        return null;
    }

    public static boolean hasMeshBeacon(byte[] scanRecord) {
        if (scanRecord == null)
            throw new IllegalArgumentException("Advertisement data cannot be null");
        int offset = 0;
        while (offset < scanRecord.length) {
            int segmentLen = toUnsignedInt(scanRecord[offset]);
            // A zero length byte marks the end of the used part of the record, so the walk stops
            // there.
            if (segmentLen == 0 || offset + 1 >= scanRecord.length)
                break;

            int type = toUnsignedInt(scanRecord[offset + 1]);
            if (type == 43)
                return true;
            offset = offset + segmentLen + 1;
        }
        return false;
    }

    public static byte[] findAdStructure(int adType, byte[] scanRecord) {
        if (scanRecord == null)
            return null;
        byte[] data = null;
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
        try {
            // Relative reads move the buffer through each structure. Reading past the end throws
            // BufferUnderflowException, which is caught, and the result is then null.
            int len = buffer.get() & 0xFF;
            while (len > 0) {
                int type = buffer.get() & 0xFF;
                if (type == adType) {
                    // len counts the type byte, so the data is one byte shorter.
                    data = new byte[len - 1];
                    buffer.get(data);
                    return data;
                }
                byte[] skip = new byte[len - 1];
                buffer.get(skip);
                // A next length of 0 ends the loop with a null result.
                len = buffer.get() & 0xFF;

            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static SearchDeviceBean parseSigMeshDevice(byte[] scanRecord, byte[] uuid, String macAdress, String name, int rssi) {
        // The bean is filled before uuid is checked, but a short uuid discards it and returns
        // null.
        SigMeshSearchDeviceBean sigMeshSearchDeviceBean = new SigMeshSearchDeviceBean();
        sigMeshSearchDeviceBean.setType(1);
        sigMeshSearchDeviceBean.setMacAdress(macAdress);
        sigMeshSearchDeviceBean.setScanRecord(scanRecord);
        sigMeshSearchDeviceBean.setRssi(rssi);
        MeshBeacon meshBeacon = parseMeshBeacon(scanRecord);
        sigMeshSearchDeviceBean.setMeshBeacon(meshBeacon);
        sigMeshSearchDeviceBean.setMeshName(name);

        if (uuid == null || uuid.length < 16) {
            return null;
        }
        byte[] deviceMac = new byte[6];
        byte[] category = new byte[2];
        byte[] productId = new byte[8];
        System.arraycopy(uuid, 0, deviceMac, 0, 6);
        System.arraycopy(uuid, 6, category, 0, 2);
        // uuid layout: bytes 0-5 are the device MAC, 6-7 the category, 8-15 the product id.
        System.arraycopy(uuid, 8, productId, 0, 8);
        ByteUtils2.toHexStringWithSeparator(deviceMac, ":");

        // The two category bytes are written in reverse order as lowercase hex, so {0x01, 0xA2}
        // gives "a201".
        String tempUUid = String.format("%02x", category[1] & 0xFF) + String.format("%02x", category[0] & 0xFF);
        ByteUtils2.bytesToAsciiString(productId);
        sigMeshSearchDeviceBean.setProductId(productId);
        sigMeshSearchDeviceBean.setCategory(tempUUid);
        return sigMeshSearchDeviceBean;

    }

    public static MeshBeacon parseMeshBeacon(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        MeshBeacon beacon = null;
        byte[] meshBeaconData = getMeshBeaconPayload(scanRecord);
        if (meshBeaconData == null || meshBeaconData.length == 0) {
            return null;
        }
        // The first payload byte picks the beacon kind; any other value leaves beacon null.
        switch (meshBeaconData[0]) {
            case 0:
                beacon = new UnprovisionedBeacon(meshBeaconData);
                break;
            case 1:
                beacon = new SecureNetworkBeacon(meshBeaconData);
                break;
        }
        return beacon;
    }

}
