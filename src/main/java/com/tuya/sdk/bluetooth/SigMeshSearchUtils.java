/*
 * Turns one scan result into a SigMeshSearchDeviceBean, filling it from the device, scan record
 * and RSSI, and parsing the mesh beacon from the scan record. When the extra data has at least 16
 * bytes, it also splits out MAC, type and pid key, logs them, and stores the product id and
 * category.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

public class SigMeshSearchUtils {

    public static final String TAG = "SigMeshSearchUtils";

    public static SearchDeviceBean createSearchDevice(BluetoothDevice device, byte[] scanRecord, byte[] data, int rssi) {
        SigMeshSearchDeviceBean deviceBean = new SigMeshSearchDeviceBean();
        deviceBean.setType(1);
        deviceBean.setDevice(device);
        deviceBean.setMacAdress(device.getAddress());
        deviceBean.setScanRecord(scanRecord);
        deviceBean.setRssi(rssi);
        deviceBean.setMeshBeacon(SigMeshAdvParser.parseMeshBeacon(scanRecord));
        deviceBean.setMeshName(device.getName());

        // data layout: 6 bytes mac, 2 bytes type (little endian), 8 bytes pid key
        if (data != null && data.length >= 16) {
            // Null data or data shorter than 16 bytes skips this block, leaving product id and
            // category unset; bytes past the first 16 are ignored.
            byte[] mac = new byte[6];
            byte[] type = new byte[2];
            byte[] pidKey = new byte[8];

            System.arraycopy(data, 0, mac, 0, mac.length);
            System.arraycopy(data, 6, type, 0, type.length);
            System.arraycopy(data, 8, pidKey, 0, pidKey.length);

            String macStr = ByteUtils4.toHexString(mac, ":");
            // Writes the high byte first to undo the little-endian order, so type bytes {0x05,
            // 0x01} become "0105".
            String typeStr = String.format("%02x", type[1] & 0xff) + String.format("%02x", type[0] & 0xff);
            String pid = ByteUtils4.toArrayString(pidKey);

            MeshLog.debug(TAG, "mac:" + macStr + "  type:" + typeStr + "  pidkey:" + pid);
            // The raw 8 bytes are stored as the product id; the pid string built above is used
            // only in the log line.
            deviceBean.setProductId(pidKey);
            deviceBean.setCategory(typeStr);
        }

        return deviceBean;

    }
}
