package com.tuya.smart.android.ble.api;

import com.tuya.smart.android.ble.bean.ThirdConnectErrorBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): hears a third-party BLE flow's connection. */
public interface OnThirdConnectListener {
    void onConnectedSuccess(String id, DeviceBean device);

    void onConnectError(ThirdConnectErrorBean bean);

    void onDisconnect(String devId, String info, String detail);
}
