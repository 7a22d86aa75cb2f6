package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleRevChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;

import java.util.Map;

/**
 * Stand-in for the Tuya SDK's BLE device controller, the type of ITuyaBlePlugin.getTuyaBleController (the SDK is on
 * no registry here; the tree does not name the type, the name is this stand-in's own): the members that the SDK
 * pieces in the tree call.
 */
public interface ITuyaBleController {
    void preConnect(BleControllerBean bean);

    void activator(BleControllerBean bean);

    void stopActivator(String uuid);

    void sendChannel(String uuid, int type, Map<String, Object> data, OnBleSendChannelListener listener);

    void revChannel(String uuid, int type, Map<String, Object> data, OnBleRevChannelListener listener);

    void registerMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener);

    void unregisterMultiModeDevStatusListener(String uuid, OnBleMultiModeDevStatusListener listener);

    void updateControllerBean(String uuid, BleControllerUpdateBean bean);

    void disconnectDevice(String uuid);
}
