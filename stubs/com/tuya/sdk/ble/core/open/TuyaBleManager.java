package com.tuya.sdk.ble.core.open;

import com.tuya.sdk.bluetooth.BleConnectManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the BLE stack's front, which the BLE
 * manager (TuyaBleManagerImpl) and the cloud requests call. The tree holds the stack's connection manager, BleConnectManager, and
 * this front hands each call to it under its name there; a device it does not know answers an error. No home has been
 * given to it: the home id is 0. No scan finds a device here, so no device is configured.
 */
public class TuyaBleManager {
    public static final TuyaBleManager INSTANCE = new TuyaBleManager();

    private static final String NOT_FOUND = "not found device";

    public long getHomeId() {
        return 0;
    }

    public void connectBleDevice(List<BleConnectBuilder> builders) {
        BleConnectManager.getInstance().addConnectTasks(builders);
    }

    public void disconnectBleDevice(List<BleConnectBuilder> builders) {
        BleConnectManager.getInstance().disconnectBuilderDevices(builders);
    }

    public void addConnectTask(String idJson) {
        BleConnectManager.getInstance().addConnectTask(idJson);
    }

    public void disconnectLinkedIds(List<String> devIds) {
        BleConnectManager.getInstance().disconnectDevices(devIds);
    }

    public void addBleConnectStatsListener(String devId, BleConnectStatusListener listener) {
        BleConnectManager.getInstance().addConnectStatusListener(devId, listener);
    }

    public void removeBleConnectStatsListener(String devId) {
        BleConnectManager.getInstance().removeConnectStatusListener(devId);
    }

    public int getBleDeviceStatus(String devId) {
        return BleConnectManager.getInstance().getDeviceStatus(devId);
    }

    public boolean isBleCommunicationNodeFirst(String devId) {
        return false;
    }

    public String getAllDpsStatus(String devId) {
        return BleConnectManager.getInstance().getDeviceJson(devId);
    }

    public void queryDps(String devId, List<String> dpIds, IResultCallback callback) {
        BleConnectManager.getInstance().queryDps(devId, dpIds, callback);
    }

    public void publishDps(String devId, String dps, String uuid, IResultCallback callback) {
        if (!BleConnectManager.getInstance().publishDps(devId, dps, uuid, callback)) {
            notFound(callback);
        }
    }

    public void requestRssi(String devId, BleRssiListener listener) {
        BleConnectManager.getInstance().requestRssi(devId, listener);
    }

    public void resetFactory(String devId, IResultCallback callback) {
        if (!BleConnectManager.getInstance().resetDevice(devId, callback)) {
            notFound(callback);
        }
    }

    public void removeDevice(String devId, IResultCallback callback) {
        if (!BleConnectManager.getInstance().unbindDevice(devId, callback)) {
            notFound(callback);
        }
    }

    public void uploadCacheData(String devId) {
        BleConnectManager.getInstance().uploadDeviceCache(devId);
    }

    public void configTuyaBleDevice(long timeout, String uuid, Map<String, Object> params, ITuyaBleConfigListener listener) {
        BleConnectManager.getInstance().configTuyaBleDevice(uuid, params, listener);
    }

    public void configCancel(String uuid) {
        BleConnectManager.getInstance().stopConfig(uuid);
    }

    /** No scan found the device: it has no flags. */
    public int getConfigFlag(String mac) {
        return 0;
    }

    public void notifyNoneForScan() {
        BleConnectManager.getInstance().clearTargetDevices();
    }

    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        BleConnectManager.getInstance().registerTransferListener(devId, listener);
    }

    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        BleConnectManager.getInstance().unregisterTransferListener(devId, listener);
    }

    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        BleConnectManager.getInstance().publishTransferData(devId, data, callback);
    }

    public void sendDataChannelCommand(String devId, String command, DataChannelListener listener) {
        BleConnectManager.getInstance().controlDataChannel(devId, command, listener);
    }

    public void sendDataChannelCommand(Map<String, Object> params, DataChannelListener listener) {
        BleConnectManager.getInstance().controlDataChannelWithParams(params, listener);
    }

    public void deviceFirmwareUpgrade(String devId, int type, String url, String md5, OnBleUpgradeListener listener) {
        if (!BleConnectManager.getInstance().upgradeFirmware(devId, type, url, md5, listener) && listener != null) {
            listener.onFail("-1", NOT_FOUND);
        }
    }

    private static void notFound(IResultCallback callback) {
        if (callback != null) {
            callback.onError("error", NOT_FOUND);
        }
    }
}
