package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The SDK's factory of this package for the devices that BleConnectManager connects, missing from the tree. Which
 * devices the BLE stack can reach is its knowledge, and the stack is not rebuilt: no device is supported (-1). A target
 * is the device as the home SDK knows it; its address and BLE type come from a scan.
 */
public class TargetDeviceFactory {
    public static int getSupportType(DeviceBean device) {
        return -1;
    }

    public static TargetDeviceBean createTarget(DeviceBean device) {
        TargetDeviceBean target = new TargetDeviceBean();
        target.devId = device.getDevId();
        target.uuid = device.getUuid();
        target.localKey = device.getLocalKey();
        target.productId = device.productId;
        target.deviceName = device.getName();
        target.isShare = device.isShare;
        target.deviceType = -1;
        return target;
    }

    public static TargetDeviceBean createDirectTarget(DeviceBean device) {
        TargetDeviceBean target = createTarget(device);
        target.isDirectly = true;
        return target;
    }

    public static TargetDeviceBean createConfigTarget(DeviceBean device, boolean startConfig) {
        return createTarget(device);
    }
}
