package com.tuya.smart.android.ble.api;

import com.tuya.smart.android.ble.bean.ThirdConnectInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a third-party BLE device's flow, as BluetoothActivatorWrapper drives it. */
public interface ITuyaBluetoothFlow {
    void setControllerBean(ThirdConnectInfoBean bean);

    void registerBleActivatorListener(OnThirdConnectListener listener);

    void activator();

    void stopActivator();

    void connect();

    void disconnectDevice();

    boolean isInActivating();

    boolean isConnectAndPaired();

    String getDeviceId();

    String getDeviceUuid();

    int getDeviceType();

    void sendDps(String devId, String dps, IResultCallback callback);

    void queryDps(List<String> dpIds, IResultCallback callback);

    void requestRssi(BleRssiListener listener);

    void resetFactory(IResultCallback callback);

    void unbindDevice(IResultCallback callback);

    void deviceFirmwareUpgrade(String devId, int type, String url, OnBleUpgradeListener listener);
}
