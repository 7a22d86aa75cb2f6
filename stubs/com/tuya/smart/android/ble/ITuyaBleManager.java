package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaBleManager {
    void uploadCacheDataToServer(String devId);

    void disconnectBleDevice(List<BleConnectBuilder> builders);
}
