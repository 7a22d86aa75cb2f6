/*
 * Implements the SDK's BLE manager interface mostly by forwarding each call to the TuyaBleManager
 * singleton with the same arguments. queryDps and publishDps first look the device up in
 * ModuleBusiness; when it is absent they report "not found device" through the callback instead of
 * forwarding. Scan records go through ScanRecordParser and are turned into a JSON description by
 * generateScanDevData. orderLocalCommunicationList moves the BLE entry to the front when the
 * manager says BLE comes first. Log callbacks are held in BleLogRegistry, not in this class.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TuyaBleManagerImpl implements ITuyaBleManager {

    @Override
    public void connectBleDevice(List<BleConnectBuilder> list) {
        TuyaBleManager.INSTANCE.connectBleDevice(list);
    }

    @Override
    public void disconnectBleDevice(List<BleConnectBuilder> builderList) {
        TuyaBleManager.INSTANCE.disconnectBleDevice(builderList);
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        TuyaBleManager.INSTANCE.addBleConnectStatsListener(devId, listener);
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        TuyaBleManager.INSTANCE.removeBleConnectStatsListener(devId);
    }

    @Override
    public void queryDps(String devId, List<String> dpIds, IResultCallback callback) {

        // With a null callback a missing device goes unreported.
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (bean != null) {
            TuyaBleManager.INSTANCE.queryDps(devId, dpIds, callback);
        } else {
            if (null != callback) {
                callback.onError("error", "not found device");
            }
        }
    }

    @Override
    public void resetFactoryLocal(String deviceId, IResultCallback callback) {
        TuyaBleManager.INSTANCE.resetFactory(deviceId, callback);
    }

    @Override
    public boolean isBleLocalOnline(String deviceId) {
        int bleDeviceStatus = TuyaBleManager.INSTANCE.getBleDeviceStatus(deviceId);
        // Only status code 12 counts as locally online; any other value returns false.
        return bleDeviceStatus == 12;
    }

    @Override
    public String getDeviceAllDps(String deviceId) {
        return TuyaBleManager.INSTANCE.getAllDpsStatus(deviceId);
    }

    @Override
    public void readBleRssi(String deviceId, BleRssiListener callback) {
        TuyaBleManager.INSTANCE.requestRssi(deviceId, callback);
    }

    @Override
    public void addScanLinkTaskIds(String linkedId) {
        TuyaBleManager.INSTANCE.addConnectTask(linkedId);
    }

    @Override
    public void disconnectLinkedIds(List<String> linkedIdList) {
        TuyaBleManager.INSTANCE.disconnectLinkedIds(linkedIdList);
    }

    @Override
    public void startBleConfig(long timeout, String scanLinkedId, Map<String, Object> configData, ITuyaBleConfigListener listener) {
        TuyaBleManager.INSTANCE.configTuyaBleDevice(timeout, scanLinkedId, configData, listener);
    }

    @Override
    public void stopBleConfig(String scanLinkedId) {
        TuyaBleManager.INSTANCE.configCancel(scanLinkedId);
    }

    @Override
    public int getConfigDeviceFlag(String mac) {
        return TuyaBleManager.INSTANCE.getConfigFlag(mac);
    }

    @Override
    public void removeDeviceLocal(String deviceId, IResultCallback callback) {
        TuyaBleManager.INSTANCE.removeDevice(deviceId, callback);
    }

    @Override
    public void uploadCacheDataToServer(String devId) {
        TuyaBleManager.INSTANCE.uploadCacheData(devId);
    }

    @Override
    public void registerBusinessLog(BleLogCallback logcallback) {
        // BleLogRegistry holds one callback, so registering replaces any earlier one.
        BleLogRegistry.INSTANCE.setCallback(logcallback);
    }

    @Override
    public void unregisterBusinessLog(BleLogCallback logCallback) {
        // Clears the registry whatever callback is passed, even one that was never registered.
        BleLogRegistry.INSTANCE.setCallback(null);
    }

    @Override
    public void notifyNoneForScan() {
        TuyaBleManager.INSTANCE.notifyNoneForScan();
    }

    @Override
    public List<DeviceRespBean.CommunicationModuleT> orderLocalCommunicationList(DeviceRespBean deviceRespBean) {
        // A null bean yields this new empty list.
        List<DeviceRespBean.CommunicationModuleT> communicationList = new ArrayList<>();
        if (deviceRespBean != null) {
            // 重新排列CommunicationList
            communicationList = deviceRespBean.getCommunication().getCommunicationModes();
            // A null mode list is replaced with an empty one, so neither the ordering step nor the
            // caller sees null.
            if (null == communicationList) {
                communicationList = new ArrayList<>();
            }
            boolean isFirstBle = TuyaBleManager.INSTANCE.isBleCommunicationNodeFirst(deviceRespBean.getDevId());
            L.d("tyble_orderLocalCommunicationList","orderLocalCommunicationList() called with: isFirstBle = [" + isFirstBle + "], devId = " + deviceRespBean.getDevId() + " ,name = " + deviceRespBean.getName());
            if (isFirstBle) {
                // Stays -1 when no entry has the BLE type; the first matching entry wins.
                int bleIndex = -1;
                for(int i = 0; i<communicationList.size();++i){
                    DeviceRespBean.CommunicationModuleT entry = communicationList.get(i);
                    if(CommunicationEnum.BLE.ordinal() == entry.getType()){
                        bleIndex = i;
                        break;
                    }
                }
                // Index 0 means BLE is already first and -1 means none, so only a later entry is
                // swapped: types [A, B, BLE] become [BLE, B, A].
                if (bleIndex > 0) {
                    Collections.swap(communicationList,bleIndex,0);
                }
            }
        }

        return communicationList;
    }

    @Override
    public void registerTransferListener(String deviceId, OnBleDataTransferListener listener) {
        TuyaBleManager.INSTANCE.registerTransferListener(deviceId, listener);
    }

    @Override
    public void unregisterTransferListener(String deviceId, OnBleDataTransferListener listener) {
        TuyaBleManager.INSTANCE.unregisterTransferListener(deviceId, listener);
    }

    @Override
    public void publishTransferData(String deviceId, byte[] data, IResultCallback listener) {
        TuyaBleManager.INSTANCE.publishTransferData(deviceId, data, listener);
    }

    @Override
    public void postDataChannel(String deviceId, String path, DataChannelListener listener) {
        TuyaBleManager.INSTANCE.sendDataChannelCommand(deviceId, path, listener);
    }

    @Override
    public void postDataChannel(Map<String, Object> param, DataChannelListener listener) {
        TuyaBleManager.INSTANCE.sendDataChannelCommand(param, listener);
    }

    @Override
    public void startBleOta(String deviceId, int type, String url, String md5, OnBleUpgradeListener listener) {
        TuyaBleManager.INSTANCE.deviceFirmwareUpgrade(deviceId, type, url, md5, listener);
    }

    @Override
    public void cancelBleOta(String deviceId) {

    }

    @Override
    public void publishDps(String command, String dps, IResultCallback callback) {
        // command is used as the device id for the lookup, and the found bean supplies the uuid
        // passed on with the dps.
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(command);
        if (bean != null) {
            TuyaBleManager.INSTANCE.publishDps(command, dps, bean.getUuid(), callback);
        } else {
            if (null != callback) {
                callback.onError("error", "not found device");
            }
        }
    }

    public static String generateScanDevData(String id, String name, boolean isProductKey, String productId,
                                              int categoryCode, String uuid, String address, boolean is5G, boolean isShared, boolean isLocalOnline) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("providerName", BleConfigType.PROVIDER_SINGLE_BLE.getType());
        jsonObject.put("configAction", "action_config");
        // Only 100 and 200 set a configType; any other category leaves the key out.
        if (categoryCode == 100) {
            jsonObject.put("configType", BleConfigType.CONFIG_TYPE_SINGLE.getType());
        } else if (categoryCode == 200) {
            jsonObject.put("configType", BleConfigType.CONFIG_TYPE_WIFI.getType());
        }
        jsonObject.put("mac", address);
        jsonObject.put("uuid", uuid);
        // productId is dropped only when the device is both shared and locally online.
        if (!isShared || !isLocalOnline) {
            jsonObject.put("productId", productId);
        }
        String _5GFlag = is5G ? "1" : "0";
        // Two-bit flag: high bit from isProductKey, low bit from is5G
        int _2Bit = 0;
        // isProductKey true with is5G false gives "10", so flag 2; both true give 3; the flag
        // ranges over 0..3.
        String _5GFlagBin = isProductKey ? "1" + _5GFlag : "0" + _5GFlag;
        _2Bit = Integer.parseInt(_5GFlagBin, 2);
        jsonObject.put("flag", _2Bit);
        return jsonObject.toJSONString();
    }

    @Override
    public String scanFilter(byte[] scanRecord, String vendorId, String productIds) {
        // 0 is passed as the third parser argument; a record the parser rejects returns null here.
        BLEScanDevBean devBean = ScanRecordParser.getInstance().parse(vendorId, productIds, 0, scanRecord);
        if (null != devBean) {

            String uuid = devBean.devUuId;
            // The parsed uuid serves as both id and uuid, the name is empty, and devBean.isBind is
            // passed as isLocalOnline.
            return generateScanDevData(uuid, "", devBean.isProductKey, devBean.productId, devBean.category,
                    uuid, devBean.mac, devBean.support5G, devBean.isShare, devBean.isBind);
        } else {
            return null;
        }
    }
}
