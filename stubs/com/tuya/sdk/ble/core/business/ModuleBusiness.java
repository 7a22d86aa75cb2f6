package com.tuya.sdk.ble.core.business;

import com.tuya.sdk.device.DeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE stack's access to the home's devices. A device
 * is the one of the home SDK's device cache, its cloud description DeviceManager's; a query answers from that cache.
 */
public class ModuleBusiness {
    public static final ModuleBusiness INSTANCE = new ModuleBusiness();

    public DeviceBean getDeviceBean(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public DeviceRespBean getDeviceRespBean(String devId) {
        return DeviceManager.getInstance().getDeviceRespBean(devId);
    }

    public void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean device = getDeviceBean(devId);
        if (device != null) {
            callback.onSuccess(device);
        } else {
            callback.onError("error", "device not found: " + devId);
        }
    }
}
