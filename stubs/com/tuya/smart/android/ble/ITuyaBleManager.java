package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaBleManager {
    void uploadCacheDataToServer(String devId);

    void disconnectBleDevice(List<BleConnectBuilder> builders);

    void connectBleDevice(List<BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);

    void queryDps(String devId, List<String> dpIds, IResultCallback callback);

    void publishDps(String devId, String dps, IResultCallback callback);

    void resetFactoryLocal(String devId, IResultCallback callback);

    void removeDeviceLocal(String devId, IResultCallback callback);

    boolean isBleLocalOnline(String devId);

    String getDeviceAllDps(String devId);

    void readBleRssi(String devId, BleRssiListener listener);

    void addScanLinkTaskIds(String linkedId);

    void disconnectLinkedIds(List<String> linkedIds);

    void startBleConfig(long timeout, String scanLinkedId, Map<String, Object> configData, ITuyaBleConfigListener listener);

    void stopBleConfig(String scanLinkedId);

    int getConfigDeviceFlag(String mac);

    void registerBusinessLog(BleLogCallback callback);

    void unregisterBusinessLog(BleLogCallback callback);

    void notifyNoneForScan();

    String scanFilter(byte[] scanRecord, String vendorId, String productIds);

    List<DeviceRespBean.CommunicationModuleT> orderLocalCommunicationList(DeviceRespBean deviceRespBean);

    void registerTransferListener(String devId, OnBleDataTransferListener listener);

    void unregisterTransferListener(String devId, OnBleDataTransferListener listener);

    void publishTransferData(String devId, byte[] data, IResultCallback callback);

    void postDataChannel(String devId, String path, DataChannelListener listener);

    void postDataChannel(Map<String, Object> params, DataChannelListener listener);

    void startBleOta(String devId, int type, String url, String md5, OnBleUpgradeListener listener);

    void cancelBleOta(String devId);
}
