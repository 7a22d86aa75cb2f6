package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * The SDK's link to one BLE device of this package, missing from the tree: what BleDeviceController calls on its
 * device. BaseProtocolDelegate implements it.
 */
public interface BleDevice {
    int getBlePhyConnectStatus();

    void startConnectAction(ResultCallback<String> callback);

    void disconnectBleConnectAction();

    boolean needCloudAuthKey();

    void setSecurityRawKey(String loginKey, String serverAuthKey, String uuid);

    void fetchDeviceInfoRet(ConnectParams params, ResultCallback<DeviceInfo> callback);

    void pairDevice(PairParams params, ResultCallback<PairResult> callback);

    void sendActivateInfo(Map<String, String> params, ResultCallback<Boolean> callback);

    void sendWifiInfo(Map<String, String> params, ResultCallback<Boolean> callback);

    void sendActivatedInfo(Map<String, Object> params, int maxSize, ResultCallback<Boolean> callback);

    void sendZigBeeActivateInfo(Map<String, Object> params, ResultCallback<Boolean> callback);

    void sendZigBeeOldActivate(ResultCallback<Boolean> callback);

    void sendReceiveAck(boolean isAuth);

    void fetchWifiDevInfoRet(ResultCallback<WiFiDevInfo> callback);

    void publishDps(DpRequestFactory.DpRequestBatch dps, ResultCallback<Boolean> callback);

    void queryDps(DpRequestFactory.DpIds dpIds, ResultCallback<Boolean> callback);

    void syncDeviceAllDps(ResultCallback<String> callback);

    void resetDevice(ResultCallback<Boolean> callback);

    void unbindDevice(ResultCallback<Boolean> callback);

    int requestRssi(BleRssiListener listener);

    void publishTransferData(byte[] data, IResultCallback callback);

    void registerTransferListener(OnBleDataTransferListener listener);

    void unregisterTransferListener(OnBleDataTransferListener listener);

    void startDataChannel(DataChannelListener listener);

    void startDataChannel(String devId, int type, DataChannelListener listener);

    void stopDataChannel();

    void registerConnectStatusListener(OnBleConnectStatusChangeListener listener);

    void registerDpsReceiveListener(DpsReceiveListener listener);

    void registerDeviceRequestListener(DeviceRequestListener listener);

    void registerMultiModeDevStatusListener(MultiModeStatusListener listener);
}
