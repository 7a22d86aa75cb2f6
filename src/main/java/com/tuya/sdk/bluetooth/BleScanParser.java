/*
 * Parses a raw BLE advertisement into a SearchDeviceBean by walking a fixed layout: a name
 * structure whose length byte sits at index 3, then a second length-prefixed structure, then
 * fixed-width fields for vendor, status, mesh address, product id and a two-character version. The
 * first overload reads the address and name from the BluetoothDevice and hands off to the second,
 * which does all the parsing. Any out-of-range read is caught and gives a null result.
 */
package com.tuya.sdk.bluetooth;

import static java.lang.System.arraycopy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;

/**
 * 构造bean
 */

public class BleScanParser {


    public static final int MESH_NAME_LENGTH = 0x10;
    public static final int MAC_LENGTH = 6;
    public static final int SCAN_LENGTH_INDEX = 3;
    public static final int PRODUCT_ID_LENGTH = 8;
    public static final String TAG = "ble_search";

    @SuppressLint("MissingPermission")
    public static SearchDeviceBean parseScanRecord(BluetoothDevice device, byte[] scanRecord, int rssi) {
        String address = device.getAddress();
        String name = device.getName();
        return parseScanRecord(device, scanRecord, address, name, rssi);
    }

    public static SearchDeviceBean parseScanRecord(BluetoothDevice device, byte[] scanRecord, String address, String name, int rssi) {

        // A null scanRecord with any other name still ends in null, through the exception caught
        // below.
        if (TextUtils.equals(name, "out_of_mesh") && scanRecord == null) {
            return null;
        }

        try {
            // The AD length byte counts the type byte, so one is subtracted to get the name
            // length. For 0x0B the name is 10 bytes starting at index 5.
            int nameLen = scanRecord[SCAN_LENGTH_INDEX] & 0xff;

            nameLen = nameLen - 1;
            if (nameLen > MESH_NAME_LENGTH || nameLen < 0) {
                return null;
            }

            byte[] nameBytes = new byte[MESH_NAME_LENGTH];

            // Name data starts two bytes after the length byte. The rest of the 16-byte buffer
            // stays zero and is trimmed away when converted.
            arraycopy(scanRecord, SCAN_LENGTH_INDEX + 2, nameBytes, 0, nameLen);
            // This points just past the name data, at the next structure's length byte; with a
            // 10-byte name it is 15.
            int macIndex = SCAN_LENGTH_INDEX + 1 + nameLen + 1;
            int macLen = (scanRecord[macIndex] & 0xff) - 1;

            if (macLen <= 0) {
                L.d(TAG, "mac length is " + macLen);
                return null;
            }
            byte[] macBytes = new byte[macLen];
            arraycopy(scanRecord, macIndex + 2, macBytes, 0, macLen);

            // Skips that structure's length and type bytes, its data and four more bytes; with
            // macIndex 15 and macLen 6 the fields start at 27.
            int vendorIndex = macIndex + macLen + 1 + 1 + 4;
            byte[] bytes = new byte[MAC_LENGTH];

            arraycopy(scanRecord, vendorIndex, bytes, 0, MAC_LENGTH);
            int index = vendorIndex + MAC_LENGTH;
            // Vendor is read high byte first, while the mesh address below is read low byte first.
            int vendor = (scanRecord[index++] << 8) + (scanRecord[index++] & 0xFF);
            //展示无网状态的设备
            int status = scanRecord[index++] & 0xff;
            // The low byte comes first, followed by the high byte.
            int address1 = (scanRecord[index++] & 0xff) + ((scanRecord[index++] & 0xff) << 8);

            byte[] productBytes = new byte[8];
            arraycopy(scanRecord, index, productBytes, 0, PRODUCT_ID_LENGTH);

            int versionIndex = index + PRODUCT_ID_LENGTH;
            byte[] version = new byte[3];
            arraycopy(scanRecord, versionIndex, version, 0, 2);
            char[] charsVer = new char[3];
            // The two version bytes are used as characters, so the bytes '1' and '3' give "1.3".
            charsVer[0] = (char) scanRecord[versionIndex];
            charsVer[1] = '.';
            charsVer[2] = (char) scanRecord[versionIndex + 1];
            StringBuffer stringBuffer = new StringBuffer();
            String versionStr = stringBuffer.append(charsVer).toString();
            SearchDeviceBean searchDeviceBean = new SearchDeviceBean();
            String meshName = ByteUtils2.bytesToString(nameBytes);
            searchDeviceBean.setMeshName(meshName);
            searchDeviceBean.setRssi(rssi);
            if (device != null)
                searchDeviceBean.setDevice(device);
            searchDeviceBean.setScanRecord(scanRecord);
            searchDeviceBean.setMacAdress(address);
            searchDeviceBean.setVendorId(vendor);
            searchDeviceBean.setMeshAddress(address1);
            searchDeviceBean.setStatus(status);
            searchDeviceBean.setVersion(versionStr);
            searchDeviceBean.setProductId(productBytes);
            return searchDeviceBean;
        } catch (Exception e) {
            L.e(TAG, "parse scan data error");
        }
        return null;
    }
}
