/*
 * Parses data-point reports from Bluetooth mesh sub-devices. handleOpcodeReport sends the EB
 * control opcode to parseSubDevDps, which checks the node is known and decodes the payload into a
 * dp-id-to-value map. It then merges that map into the sub-device's cached response bean, reports
 * it as JSON and returns the same JSON. The other overrides return empty defaults or null.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.tuya.crypto.Opcode;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙mesh子设备dp解析
 */
public class SubDevDpsParser extends BleDpsParser {

    @Override
    public List<DpsParseBean> getParseBeans() {
        return new ArrayList<>();
    }

    @Override
    public DpsParseBean parseSubDevBean(String devId) {
        return null;
    }

    @Override
    public DpsParseBean parseGroupBean(String devId) {
        return null;
    }


    @Override
    public String getStatusText(String devId) {
        return "";
    }

    @Override
    public String handleOpcodeReport(String meshId, byte opcode, byte[] data, String nodeId) {

        // Only the EB control opcode carries sub-device dps, so any other opcode yields "", just
        // as an unknown node does.
        if (opcode == Opcode.BLE_GATT_OP_CTRL_EB.getValue()) {
            return parseSubDevDps(meshId, data, nodeId);
        }

        return "";
    }

    @Override
    public String[] getSupportedDpIds() {
        return new String[0];
    }

    @Override
    public String buildDpsJson(String meshId, DpsParseCallback callback, DeviceBean bleDevice) {
        return "";
    }


    private String parseSubDevDps(String meshId, byte[] data, String nodeId) {
        // 1.根据 nodeId 校验子设备是否存在

        if (new MeshSubDevManager(meshId).getMeshSubDevBeanByNodeId(nodeId) == null) {
            // An unknown node stops here, so nothing is parsed, cached or reported.
            return "";
        }
        Map<String, Object> dps = new HashMap<>();
        int index = 0;
        // Each record is id, type, one flag byte, then the value. A new record starts only while
        // index is below 10, and parsing also ends at a zero id or a short buffer.
        while (index < 10 && index < data.length) {
            int dpId = data[index++] & 0xFF;
            if (dpId <= 0) {
                break;
            }
            if (index + 2 > data.length) {
                break;
            }
            int dpDataType = data[index++] & 0xFF;
            byte flag = data[index++];
            if (dpDataType == 1) {
                if (index + 1 > data.length) {
                    break;
                }
                // Bytes 3,1,f,1,0 give dp "3" = true and leave index at 5; any value byte other
                // than 1 reads as false.
                boolean value = (data[index++] & 0xFF) == 1;
                dps.put(String.valueOf(dpId), value);
                // 布尔值占两个字节
                index++;
            } else if (dpDataType == 2) {
                if (index + 2 > data.length) {
                    break;
                }
                // Big-endian unsigned 16-bit value, so bytes 5,2,f,0x01,0x2C give dp "5" = 300.
                // Any other type reads only id, type and flag and stores nothing.
                int value = (data[index++] & 0xFF) << 8;
                value += data[index++] & 0xFF;
                dps.put(String.valueOf(dpId), value);
            }
        }

        //2.根据 devId 和 nodeId获取当前子设备的缓存对象

        DeviceRespBean devRespBean = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance().getSubDevRespBean(meshId, nodeId);
        if (devRespBean != null) {
            // Parsed keys overwrite cached values before reporting, so the cache matches the
            // reported JSON.
            devRespBean.getDps().putAll(dps);
        }
        String dpsJson = JSON.toJSONString(dps);
        DeviceDpsReporter.reportDps(meshId, nodeId, null, -2, dpsJson);

        return dpsJson;
    }

}
