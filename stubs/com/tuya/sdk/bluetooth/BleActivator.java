package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The SDK's activator of one BLE device of this package, missing from the tree: what its implementations
 * (BeaconConfigController, BleDeviceController, BleWifiController, BluetoothActivatorWrapper) override and
 * BleConnectManager calls.
 */
public interface BleActivator {
    void activator();

    long activeValue();

    void connect();

    void connectOrRegisterDevice();

    void deviceFirmwareUpgrade(String devId, int type, String url, OnBleUpgradeListener listener);

    void disconnectDevice();

    BLEDpResponseBean getAllDpBLEDpResponseBean();

    String getDeviceId();

    int getDeviceNetStatus();

    int getDeviceType();

    String getDeviceUuid();

    String getTag();

    boolean isInConfig();

    boolean isPaired();

    void preConnect();

    void publishTransferData(byte[] data, IResultCallback callback);

    void queryDps(List<String> dpIds, IResultCallback callback);

    void registerBleActivatorListener(BleConfigListener listener);

    void registerBleConfigListener(BleConfigListener listener);

    void registerOnMultiModeDevStatusListener(MultiModeStatusListener listener);

    void registerOnPreConnectListener(PreConnectListener listener);

    void registerTransferListener(OnBleDataTransferListener listener);

    int requestRssi(BleRssiListener listener);

    void resetFactory(IResultCallback callback);

    void revChannel(int channel, Map<String, Object> params, ChannelRevListener listener);

    void sendChannel(int channel, Map<String, Object> params, ChannelSendCallback callback);

    void sendDps(String devId, String dps, IResultCallback callback);

    void setControllerBean(ControllerBean bean);

    void setInfo(boolean isDirectly, boolean isForce, String address, int deviceType, String localKey, String devId,
                 String uuid, String productId, String deviceName, boolean isBind, boolean isShare, Map<String, Object> params);

    void startDataChannel(DataChannelListener listener);

    void startDataChannel(String devId, int type, DataChannelListener listener);

    void stopActivator();

    void stopConfig();

    void stopDataChannel();

    void unbindDevice(IResultCallback callback);

    void unregisterOnMultiModeDevStatusListener(MultiModeStatusListener listener);

    void unregisterOnPreConnectListener(PreConnectListener listener);

    void unregisterTransferListener(OnBleDataTransferListener listener);

    void updateControllerBean(ControllerBean bean);

    void uploadCache();
}
