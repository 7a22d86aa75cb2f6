package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.exception.BleConnectionException;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of the SDK's BLE protocol delegates in this package (the link to one device: connect, frames, keys, the
 * answers to the commands), missing from the tree: written from its subclasses P1SecurityDelegate and
 * P4SecurityProtocolDelegate and from BleDeviceController. The BLE stack under it is not rebuilt and no Bluetooth
 * device is there: a connect fails through its callback (NO_DEVICE), a command (addXRequest) fails through its
 * request's response, which the subclasses turn into their callbacks' errors, and no frame arrives. A command asked of
 * the base itself answers NO_DEVICE.
 */
public abstract class BaseProtocolDelegate implements BleDevice, ConnectBuilder.NotifyDelegate, OnBleConnectStatusChangeListener {
    public static final int NO_DEVICE = -1;
    public static final String NO_DEVICE_MSG = "no Bluetooth device";

    /** The keys of the link, as the subclasses read them. */
    public static class SecurityRaw {
        public String devId;
        public String localKey;
        public String localRandom;
        public String key1Hex;
        public String key1Random;
        public String deviceKey;
        public String clientKey;
        public String pairKey;
        public String authKey;
        public boolean newAuthKey;
        public byte[] srand;
        public byte[] sessionSeed;
        public byte[] sessionSeedRandom;
    }

    public final String mMac;
    public final DelegateParams mConnectOpt;
    public final SecurityRaw securityRaw = new SecurityRaw();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public int mGattMTU = 20;
    public OtaParam mBleOtaParam;
    public DataChannelListener mDataChannelListener;
    public DeviceRequestListener onBleDeviceRequestListener;
    public MultiModeStatusListener onMultiModeDevStatusListener;
    public OnBleConnectStatusChangeListener connectStatusListener;
    public DpsReceiveListener dpsReceiveListener;
    public final List<OnBleDataTransferListener> transferListeners = new CopyOnWriteArrayList<>();

    private ResultCallback<DeviceInfo> deviceInfoCallback;
    private ResultCallback<PairResult> pairCallback;
    private ResultCallback<Boolean> activateInfoCallback;
    private ResultCallback<Boolean> wifiInfoCallback;
    private ResultCallback<Boolean> activatedInfoCallback;
    private ResultCallback<Boolean> zigBeeActivateCallback;
    private ResultCallback<Boolean> zigBeeOldActivateCallback;
    private ResultCallback<WiFiDevInfo> wifiDevInfoCallback;
    private OtaCallback otaCallback;

    public BaseProtocolDelegate(DelegateParams params) {
        this.mMac = params.address;
        this.mConnectOpt = params;
    }

    /** The connection that the BLE stack would open; the base opens none. */
    public ConnectBuilder assembleConnectBuilder() {
        return null;
    }

    @Override
    public void onFrameReceived(UUID serviceId, UUID characterId, byte[] data) {
    }

    @Override
    public void onStatusChanged(String devId, String state) {
        if (connectStatusListener != null) {
            connectStatusListener.onStatusChanged(devId, state);
        }
    }

    public void addXRequest(XRequest request) {
        request.deliverError(new BleConnectionException(NO_DEVICE_MSG));
    }

    @Override
    public int getBlePhyConnectStatus() {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public void startConnectAction(ResultCallback<String> callback) {
        noDevice(callback);
    }

    @Override
    public void disconnectBleConnectAction() {
    }

    @Override
    public boolean needCloudAuthKey() {
        return false;
    }

    @Override
    public void setSecurityRawKey(String loginKey, String serverAuthKey, String uuid) {
        securityRaw.localKey = loginKey;
        securityRaw.key1Hex = serverAuthKey;
        securityRaw.devId = uuid;
    }

    @Override
    public void fetchDeviceInfoRet(ConnectParams params, ResultCallback<DeviceInfo> callback) {
        deviceInfoCallback = callback;
    }

    @Override
    public void pairDevice(PairParams params, ResultCallback<PairResult> callback) {
        pairCallback = callback;
    }

    @Override
    public void sendActivateInfo(Map<String, String> params, ResultCallback<Boolean> callback) {
        activateInfoCallback = callback;
    }

    @Override
    public void sendWifiInfo(Map<String, String> params, ResultCallback<Boolean> callback) {
        wifiInfoCallback = callback;
    }

    @Override
    public void sendActivatedInfo(Map<String, Object> params, int maxSize, ResultCallback<Boolean> callback) {
        activatedInfoCallback = callback;
    }

    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> params, ResultCallback<Boolean> callback) {
        zigBeeActivateCallback = callback;
    }

    @Override
    public void sendZigBeeOldActivate(ResultCallback<Boolean> callback) {
        zigBeeOldActivateCallback = callback;
    }

    @Override
    public void fetchWifiDevInfoRet(ResultCallback<WiFiDevInfo> callback) {
        wifiDevInfoCallback = callback;
    }

    public void otaDevice(OtaParam param, OtaCallback callback) {
        mBleOtaParam = param;
        otaCallback = callback;
    }

    @Override
    public void sendReceiveAck(boolean isAuth) {
    }

    @Override
    public void publishDps(DpRequestFactory.DpRequestBatch dps, ResultCallback<Boolean> callback) {
        noDevice(callback);
    }

    @Override
    public void queryDps(DpRequestFactory.DpIds dpIds, ResultCallback<Boolean> callback) {
        noDevice(callback);
    }

    @Override
    public void syncDeviceAllDps(ResultCallback<String> callback) {
        noDevice(callback);
    }

    public void syncDeviceTime(DeviceRequest request, ResultCallback<Boolean> callback) {
        noDevice(callback);
    }

    @Override
    public void resetDevice(ResultCallback<Boolean> callback) {
        noDevice(callback);
    }

    @Override
    public void unbindDevice(ResultCallback<Boolean> callback) {
        noDevice(callback);
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        if (listener != null) {
            listener.onResult(false, null);
        }
        return NO_DEVICE;
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
        if (callback != null) {
            callback.onError(String.valueOf(NO_DEVICE), NO_DEVICE_MSG);
        }
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        transferListeners.add(listener);
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        transferListeners.remove(listener);
    }

    public void notifyDataTransferReport(byte[] data) {
        for (OnBleDataTransferListener listener : transferListeners) {
            listener.onReceive(data);
        }
    }

    @Override
    public void startDataChannel(DataChannelListener listener) {
        setDataChannelListener(listener);
        onDataChannelError(NO_DEVICE, NO_DEVICE_MSG);
    }

    @Override
    public void startDataChannel(String devId, int type, DataChannelListener listener) {
        setDataChannelListener(listener);
        onDataChannelError(NO_DEVICE, NO_DEVICE_MSG);
    }

    @Override
    public void stopDataChannel() {
    }

    public void setDataChannelListener(DataChannelListener listener) {
        mDataChannelListener = listener;
    }

    public void onDataChannelError(int code, String msg) {
        if (mDataChannelListener != null) {
            mDataChannelListener.onFail(code, msg);
        }
    }

    public void onDataChannelSuccess(String devId) {
        if (mDataChannelListener != null) {
            mDataChannelListener.onSuccess(devId);
        }
    }

    @Override
    public void registerConnectStatusListener(OnBleConnectStatusChangeListener listener) {
        connectStatusListener = listener;
    }

    @Override
    public void registerDpsReceiveListener(DpsReceiveListener listener) {
        dpsReceiveListener = listener;
    }

    @Override
    public void registerDeviceRequestListener(DeviceRequestListener listener) {
        onBleDeviceRequestListener = listener;
    }

    @Override
    public void registerMultiModeDevStatusListener(MultiModeStatusListener listener) {
        onMultiModeDevStatusListener = listener;
    }

    public void superFetchDeviceInfoRetSuccess(DeviceInfoRep rep) {
        if (deviceInfoCallback != null) {
            DeviceInfo info = new DeviceInfo();
            info.dv = rep.deviceVersion;
            info.pv = rep.protocolVersion;
            info.mv = rep.mcuVersion;
            info.authKey = rep.authKey;
            info.newAuthKey = rep.newAuthKey;
            info.oldDevId = rep.devId;
            deviceInfoCallback.onSuccess(info);
        }
    }

    public void superFetchDeviceInfoRetError(int code, String msg) {
        error(deviceInfoCallback, code, msg);
    }

    public void superPairDeviceSuccess(PairResult result) {
        if (pairCallback != null) {
            pairCallback.onSuccess(result);
        }
    }

    public void superSendActivateInfoSuccess(boolean status) {
        success(activateInfoCallback, status);
    }

    public void superSendActivateInfoError(int code, String msg) {
        error(activateInfoCallback, code, msg);
    }

    public void superSendWifiInfoSuccess(boolean status) {
        success(wifiInfoCallback, status);
    }

    public void superSendWifiInfoError(int code, String msg) {
        error(wifiInfoCallback, code, msg);
    }

    public void superSendDeviceActivatedInfoRetSuccess() {
        success(activatedInfoCallback, true);
    }

    public void superSendDeviceActivatedInfoRetError(int code, String msg) {
        error(activatedInfoCallback, code, msg);
    }

    public void superSendZigBeeActivateInfoSuccess(boolean status) {
        success(zigBeeActivateCallback, status);
    }

    public void superSendZigBeeActivateInfoError(int code, String msg) {
        error(zigBeeActivateCallback, code, msg);
    }

    public void superSendZigBeeOldActivateSuccess(boolean status) {
        success(zigBeeOldActivateCallback, status);
    }

    public void superSendZigBeeOldActivateError(int code, String msg) {
        error(zigBeeOldActivateCallback, code, msg);
    }

    /** The fields of the device's Wi-Fi info are not in the tree: the callback hears that it came. */
    public void superFetchWifiDevInfoRetSuccess(WiFiDevInfoRep rep) {
        if (wifiDevInfoCallback != null) {
            wifiDevInfoCallback.onSuccess(new WiFiDevInfo());
        }
    }

    public void superFetchWifiDeviceInfoRetError(int code, String msg) {
        error(wifiDevInfoCallback, code, msg);
    }

    public void superUploadBleDps(int type, int dpsTime, BLEDpResponseBean dps) {
        superUploadBleDps(type, 0, dpsTime, dps);
    }

    public void superUploadBleDps(int type, int flag, int dpsTime, BLEDpResponseBean dps) {
        if (dpsReceiveListener != null) {
            dpsReceiveListener.onDpsReceive(new DpsBean(type, flag, dpsTime, dps));
        }
    }

    public void onOtaSuccess(int fileType) {
        if (otaCallback != null) {
            otaCallback.onSuccess(fileType);
        }
    }

    public void onOtaError(int code, String msg) {
        if (otaCallback != null) {
            otaCallback.onFailure(code, msg);
        }
    }

    public void onOtaPercentUpdate(int percent) {
        if (otaCallback != null) {
            otaCallback.onProgress(percent);
        }
    }

    private static void noDevice(ResultCallback<?> callback) {
        error(callback, NO_DEVICE, NO_DEVICE_MSG);
    }

    private static <T> void success(ResultCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    private static void error(ResultCallback<?> callback, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
