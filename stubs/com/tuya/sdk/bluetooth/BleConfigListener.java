package com.tuya.sdk.bluetooth;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The SDK's listener of this package for a BLE device's configuration, missing from the tree: BleConnectManager
 * implements onConfigSuccess, onDisconnect, onError and onConnectStatusChanged; the activators call them, and
 * BluetoothActivatorWrapper and the Wi-Fi and beacon activators call them under the other names here.
 */
public interface BleConfigListener {
    void onConfigSuccess(String uuid, DeviceBean bean);

    void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver);

    void onError(String devId, String uuid, String devName, boolean isOtaOver, int errorCode, String errorMsg, Object data);

    void onConnectStatusChanged(String uuid, String status);

    default void onConfigError(String devId, String uuid, String devName, boolean isOtaOver, int errorCode, String errorMsg, Object data) {
        onError(devId, uuid, devName, isOtaOver, errorCode, errorMsg, data);
    }

    default void notifyConnectError(String devId, String uuid, String devName, boolean isOtaOver, int errorCode, String errorMsg, Object data) {
        onError(devId, uuid, devName, isOtaOver, errorCode, errorMsg, data);
    }

    default void notifyConnected(String uuid, DeviceBean bean) {
        onConfigSuccess(uuid, bean);
    }

    default void notifyDisconnect(String devId, String uuid, String devName, boolean isOtaOver) {
        onDisconnect(devId, uuid, devName, isOtaOver);
    }

    default void notifyStatus(String uuid, String status) {
        onConnectStatusChanged(uuid, status);
    }
}
