/*
 * Converts between the device, scan-result and mesh bean types. It copies scan fields onto a
 * device, turns a device record into a scan bean, and builds a provisioned mesh node wrapper from
 * the node id, device key and app key. Hex node ids and MAC strings are normalised along the way.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public class MeshBeanConverter {

    /**
     * Changes and returns the passed device rather than a copy.
     */
    public static MeshDevice copySearchInfo(MeshDevice device, SearchDeviceBean searchDeviceBean) {
        device.setVendorId(searchDeviceBean.getVendorId());
        device.setMacAdress(searchDeviceBean.getMacAdress());
        device.setSessionKey(searchDeviceBean.getSessionKey());
        device.setStatus(searchDeviceBean.getStatus());
        return device;
    }

    /**
     * Only a 12-character string is split into colon-separated pairs and uppercased, so
     * "a1b2c3d4e5f6" gives "A1:B2:C3:D4:E5:F6". Any other non-empty value comes back unchanged,
     * and empty or null gives "".
     */
    public static String formatMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        String macAddress = mac;
        if (macAddress.length() == 12) {
            StringBuilder buf = new StringBuilder();
            for (int i2 = 0; i2 < macAddress.length(); i2 += 2) {
                if (i2 + 2 == macAddress.length()) {
                    buf.append(macAddress.substring(i2, i2 + 2));
                } else {
                    buf.append(macAddress.substring(i2, i2 + 2)).append(":");
                }
            }
            return buf.toString().toUpperCase();
        }
        return mac;
    }

    /**
     * Any parse failure, including null or non-hex text, is printed and mapped to 0; "1a" gives
     * 26.
     */
    public static int parseHexInt(String index) {
        try {
            return Integer.parseInt(index, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static TuyaSigMeshBean buildSigMeshBean(SigMeshBean sigMeshBean, SearchDeviceBean searchDeviceBean, DeviceBean deviceBean) {
        // These defaults apply when no device record is given: node id "00" parses to address 0,
        // and the device key stays empty.
        String nodeId = "00";
        String devKey = "";
        String deviceKey = "";
        String name = sigMeshBean.getName();
        if (deviceBean != null) {
            nodeId = deviceBean.getNodeId();
            devKey = deviceBean.getDevKey();
        }
        // The literal text "null" is treated as a missing key and leaves deviceKey empty.
        if (TextUtils.equals(devKey, "null")) {
            L.e("MeshUtil", "deviceKey is null");
        } else {
            deviceKey = devKey;
        }
        ProvisionedMeshNode meshNode = ProvisionedMeshNode.createDefaultMeshNode(searchDeviceBean.getMeshName(),
                searchDeviceBean.getMacAdress(),
                name,
                parseHexInt(nodeId),
                ByteReader.toBytes(deviceKey),
                ByteReader.toBytes(sigMeshBean.getAppkey()));
        TuyaSigMeshBean tuyaSigMeshBean = new TuyaSigMeshBean(sigMeshBean, meshNode);
        tuyaSigMeshBean.setMacAdress(searchDeviceBean.getMacAdress());
        tuyaSigMeshBean.setStatus(searchDeviceBean.getStatus());
        return tuyaSigMeshBean;
    }

    /**
     * The node id is read as hex, so "0a" becomes mesh address 10.
     */
    public static SearchDeviceBean toSearchDeviceBean(DeviceBean it) {
        SearchDeviceBean bean = new SearchDeviceBean();
        String mac = formatMac(it.getMac());
        bean.setMacAdress(mac);
        String nodeId = it.getNodeId();
        int address = parseHexInt(nodeId);
        bean.setMeshAddress(address);
        return bean;
    }


    /**
     * Returns only the last character followed by the first, so "abcd" gives "da"; any other
     * length gives "".
     */
    public static String swapEndChars(String str) {
        if (TextUtils.isEmpty(str) || str.length() != 4) {
            return "";
        }
        return str.substring(3, 4) + str.substring(0, 1);
    }
}
