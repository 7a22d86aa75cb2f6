package com.tuya.sdk.device;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

/**
 * The SDK's device manager of this package, missing from the tree: written from its callers (BleDeviceMonitor,
 * StandardProductConverter, BaseWifiBusiness). A device is the one of the home SDK's device cache, its cloud
 * description the one of DeviceCacheManager; standard product configs come from the Tuya cloud, which is not
 * rebuilt: there are none.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDev(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public DeviceRespBean getDeviceRespBean(String devId) {
        return DeviceCacheManager.getInstance().getDevice(devId);
    }

    public ProductStandardConfig getStandardProductConfig(String productId) {
        return null;
    }
}
