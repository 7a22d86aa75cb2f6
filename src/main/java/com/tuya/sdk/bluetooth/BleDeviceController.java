/*
 * Wraps one BLE device object, chosen from the controller bean's device type, forwards commands to
 * it and routes its callbacks to abstract hooks that subclasses implement. setControllerBean must
 * run before any method that touches device, since device stays null until initDevice builds it.
 * The constructor builds the state, session helper and dp updater; the updater shares this
 * object's main-looper handler. The four listeners are registered once on the device and relay
 * connection status, dps, device requests and multi-mode status to the onXxx hooks. lastActiveTime
 * is stamped on connect attempts and results and on dps publishes, and activeValue reports it.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BleDeviceController implements BleActivator, Handler.Callback {

    public static final String LOG_TAG = "tyble_BleDeviceController";

    /**
     * These keys are read from the callers' parameter maps and reused as the keys of the string
     * maps sent to the device.
     */
    public static final String KEY_PWD = "pwd";
    public static final String KEY_MAC = "mac";
    public static final String KEY_REGION = "region";
    public static final String KEY_ENV = "env";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_PACKET_MAX_SIZE = "packetMaxSize";

    /**
     * Assigned by setControllerBean; it supplies the uuid, devId, type, address, autoConnect flag
     * and keys used by the methods below.
     */
    public ControllerBean controllerBean;
    public DeviceState deviceState;
    public BleDevice device;
    public BleDpsUpdater dpManager;
    public DeviceBusiness sessionHelper;
    /**
     * The field initializer runs before the constructor body, so the handler already exists when
     * it is passed to BleDpsUpdater; its messages go to this object's handleMessage on the main
     * thread.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);

    /**
     * Milliseconds since the epoch, 0 until the first connect or publish; returned by activeValue.
     */
    public long lastActiveTime = 0;
    /**
     * -1 means no mode is known yet; startConnect resets it, and a type-2 device request sets it.
     */
    public int deviceMode = -1;

    public final OnBleConnectStatusChangeListener connectStatusListener = new OnBleConnectStatusChangeListener() {
        @Override
        public void onStatusChanged(String devId, String state) {
            SdkHelper.logWithString("onBleConnectStatusChangeListener state:", state, LOG_TAG);
            onConnectStatusChanged(devId, state);
        }
    };

    /**
     * Only logs the dps as JSON before handing them to onDpsReceived.
     */
    public final DpsReceiveListener dpsListener = new DpsReceiveListener() {
        @Override
        public void onDpsReceive(DpsBean dps) {
            L.d(LOG_TAG, "onBleDpsReceiveListener dps:" + JSON.toJSONString(dps));
            onDpsReceived(dps);
        }
    };

    /**
     * A type-2 request carries the upload mode instead of going to onDeviceRequest: data "1" gives
     * deviceMode 1 and setUploadMode(1). Data such as "abc" or null (String.valueOf gives "null")
     * makes parseInt throw before the assignment, so deviceMode keeps its old value and the
     * exception is only printed.
     */
    public final DeviceRequestListener deviceRequestListener = new DeviceRequestListener() {
        @Override
        public void onRequestReceived(DeviceRequest request) {
            L.d(LOG_TAG, "onBleDeviceRequestListener dps:" + JSON.toJSONString(request));
            if (request.getType() == 2) {
                try {
                    deviceMode = Integer.parseInt(String.valueOf(request.getData()));
                    dpManager.setUploadMode(deviceMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onDeviceRequest(request);
            }
        }
    };

    /**
     * Sends the receive-ack value held in deviceState to the device before passing the status type
     * on.
     */
    public final MultiModeStatusListener activatorListener = new MultiModeStatusListener() {
        @Override
        public void onMultiModeStatus(int type) {
            SdkHelper.logWithInt("onActivatorStatusListener type:", type, LOG_TAG);
            device.sendReceiveAck(deviceState.getReceiveAck());
            onActivatorStatus(type);
        }
    };

    @Override
    public String getDeviceUuid() {
        return controllerBean.uuid;
    }

    @Override
    public String getDeviceId() {
        return controllerBean.devId;
    }

    @Override
    public int getDeviceType() {
        return controllerBean.deviceType;
    }

    /**
     * No tag is provided; always null.
     */
    @Override
    public String getTag() {
        return null;
    }

    /**
     * Records the message against the device's address, as sendDps does when its dps fail to
     * parse.
     */
    public void logPublishError(String dps) {
        DebugLogger.INSTANCE.record(controllerBean.address, dps);
    }

    public abstract void onActivatorStatus(int type);

    public abstract void onConnectError(int code, String msg);

    public abstract void onConnectStatusChanged(String devId, String state);

    public abstract void onConnectSuccess(String devId);

    public abstract void onDeviceInfoError(int code, String msg);

    public abstract void onDeviceInfoReceived(DeviceInfo devInfo);

    public abstract void onDeviceRequest(DeviceRequest deviceRequest);

    public abstract void onDpsReceived(DpsBean dps);

    public abstract void onPairError(int code, String msg);

    public abstract void onPairSuccess(PairResult result);

    /**
     * device is not created here; it needs the controller bean, so it is built later in
     * initDevice.
     */
    public BleDeviceController() {
        deviceState = new DeviceState();
        sessionHelper = new DeviceBusiness();
        dpManager = new BleDpsUpdater(handler);
    }

    /**
     * True only when the device reports BluetoothProfile.STATE_CONNECTED, not while connecting or
     * disconnecting.
     */
    public boolean isBlePhyConnected() {
        return device.getBlePhyConnectStatus() == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * token, ssid and pwd must be present and non-null, while mac is optional and copied only when
     * it is non-null. Values are sent as their toString form, so a numeric token 123 becomes
     * "123". On missing input the callback, if there is one, gets 205202 PARAM_ERROR and nothing
     * is sent.
     */
    public void activateByToken(Map<String, Object> params, ResultCallback<Boolean> callback) {
        if (params.containsKey(KEY_TOKEN) && params.get(KEY_TOKEN) != null
                && params.containsKey(KEY_SSID) && params.get(KEY_SSID) != null
                && params.containsKey(KEY_PWD) && params.get(KEY_PWD) != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_TOKEN, params.get(KEY_TOKEN).toString());
            data.put(KEY_SSID, params.get(KEY_SSID).toString());
            data.put(KEY_PWD, params.get(KEY_PWD).toString());
            if (params.containsKey(KEY_MAC) && params.get(KEY_MAC) != null) {
                data.put(KEY_MAC, params.get(KEY_MAC).toString());
            }
            device.sendActivateInfo(data, callback);
        } else {
            if (callback != null) {
                callback.onError(205202, "PARAM_ERROR");
            }
        }
    }

    /**
     * The result is only logged; no hook is called on success or failure.
     */
    public void syncAllDps() {
        device.syncDeviceAllDps(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SdkHelper.logWithString("syncDeviceAllDps:, data = ", s, LOG_TAG);
            }

            @Override
            public void onError(int i, String s) {
                L.e(LOG_TAG, "syncDeviceAllDps: code:" + i + ", msg:" + s);
            }
        });
    }

    /**
     * All four of ssid, pwd, region and env are required; unlike activateByToken, no mac is
     * forwarded.
     */
    public void sendWifiConfig(Map<String, Object> params, ResultCallback<Boolean> callback) {
        if (params.containsKey(KEY_SSID) && params.get(KEY_SSID) != null
                && params.containsKey(KEY_PWD) && params.get(KEY_PWD) != null
                && params.containsKey(KEY_REGION) && params.get(KEY_REGION) != null
                && params.containsKey(KEY_ENV) && params.get(KEY_ENV) != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_SSID, params.get(KEY_SSID).toString());
            data.put(KEY_PWD, params.get(KEY_PWD).toString());
            data.put(KEY_REGION, params.get(KEY_REGION).toString());
            data.put(KEY_ENV, params.get(KEY_ENV).toString());
            device.sendWifiInfo(data, callback);
        } else {
            if (callback != null) {
                callback.onError(205202, "PARAM_ERROR");
            }
        }
    }

    public void sendZigBeeActivate(Map<String, Object> data, ResultCallback<Boolean> callback) {
        device.sendZigBeeActivateInfo(data, callback);
    }

    /**
     * Example: packetMaxSize "512" passes, the key is removed from the caller's own map, and the
     * remaining entries go out with size 512. "0" or "-5" gets PARAM_ERROR.
     */
    public void activateWithPacketSize(Map<String, Object> data, ResultCallback<Boolean> callback) {
        Object maxSizeValue = data.get(KEY_PACKET_MAX_SIZE);
        if (!ReflectUtils.isNumeric(maxSizeValue)) {
            if (callback != null) {
                callback.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        // A value that passes isNumeric but is not an int, such as "3.5" or one above
        // Integer.MAX_VALUE, is treated as zero and rejected below.
        int maxSize;
        try {
            maxSize = Integer.parseInt(maxSizeValue.toString());
        } catch (NumberFormatException e) {
            maxSize = 0;
        }
        if (maxSize > 0) {
            data.remove(KEY_PACKET_MAX_SIZE);
            device.sendActivatedInfo(data, maxSize, callback);
        } else {
            if (callback != null) {
                callback.onError(205202, "PARAM_ERROR");
            }
        }
    }

    public void fetchWifiDevInfo(ResultCallback<WiFiDevInfo> callback) {
        device.fetchWifiDevInfoRet(callback);
    }

    /**
     * A non-numeric id throws inside the loop, but the catch is outside it, so ids parsed earlier
     * are kept and the rest are dropped: ["1","x","3"] queries [1]. A null or empty list still
     * sends a query with an empty id list.
     */
    public void queryDps(List<String> dpIdList, ResultCallback<Boolean> callback) {
        List<Integer> dpIds = new ArrayList<>();
        try {
            if (null != dpIdList && dpIdList.size() > 0) {
                for (String tmpDpId : dpIdList) {
                    dpIds.add(Integer.valueOf(tmpDpId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DpRequestFactory.DpIds requestData = new DpRequestFactory.DpIds();
        requestData.ids = dpIds;
        device.queryDps(requestData, callback);
    }

    /**
     * The bind result is only logged here and then forwarded to onPairSuccess or onPairError.
     */
    public void pairDevice(PairParams deviceBindData) {
        device.pairDevice(deviceBindData, new ResultCallback<PairResult>() {
            @Override
            public void onSuccess(PairResult data) {
                L.d(LOG_TAG, "pairDevice onSuccess data:" + JSON.toJSONString(data));
                onPairSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                L.e(LOG_TAG, "pairDevice bind fail, code:" + code + ", msg:" + msg);
                onPairError(code, msg);
            }
        });
    }

    /**
     * The time is stamped and the mode cleared before the attempt, then stamped again on either
     * outcome, so activeValue reflects the latest connect activity.
     */
    public void startConnect() {
        lastActiveTime = System.currentTimeMillis();
        deviceMode = -1;
        device.startConnectAction(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SdkHelper.logWithString("startConnectAction connectDevice onSuccess data:", s, LOG_TAG);
                lastActiveTime = System.currentTimeMillis();
                onConnectSuccess(s);
            }

            @Override
            public void onError(int code, String msg) {
                L.d(LOG_TAG, "startConnectAction connectDevice onError code:" + code + ", msg:" + msg);
                lastActiveTime = System.currentTimeMillis();
                onConnectError(code, msg);
            }
        });
    }

    /**
     * The security raw key is set only when the device needs a cloud auth key and the state is
     * cloud paired or cloud bound. The key uses the uuid argument, while the request itself
     * carries controllerBean.uuid and the connect mode from deviceState.
     */
    public void fetchDeviceInfo(String uuid) {
        if (device.needCloudAuthKey() && (deviceState.isCloudPaired() || deviceState.isCloudBound())) {
            device.setSecurityRawKey(controllerBean.loginKey, controllerBean.serverAuthKey, uuid);
        }
        ConnectParams connectParams = new ConnectParams();
        connectParams.connectMode = deviceState.getConnectMode();
        connectParams.uuid = controllerBean.uuid;
        device.fetchDeviceInfoRet(connectParams, new ResultCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo data) {
                L.d(LOG_TAG, "fetchDeviceInfoRet onSuccess data:" + JSON.toJSONString(data));
                onDeviceInfoReceived(data);
            }

            @Override
            public void onError(int code, String msg) {
                L.d(LOG_TAG, "fetchDeviceInfoRet onError code:" + code + ", msg:" + msg);
                onDeviceInfoError(code, msg);
            }
        });
    }

    /**
     * Copies nine fields from the fetched info into the controller bean; all other bean fields
     * keep their values.
     */
    public void applyDeviceInfo(DeviceInfo data) {
        controllerBean.dv = data.dv;
        controllerBean.pv = data.pv;
        controllerBean.authKey = data.authKey;
        controllerBean.oldDevId = data.oldDevId;
        controllerBean.mv = data.mv;
        controllerBean.newAuthKey = data.newAuthKey;
        controllerBean.needBeaconKey = data.needBeaconKey;
        controllerBean.plugPlayFlag = data.plugPlayFlag;
        controllerBean.zigbeeMac = data.zigbeeMac;
    }

    /**
     * Returns without calling the callback when the device is cloud bound, cloud paired or locked;
     * only otherwise is the reset sent.
     */
    public void resetDevice(ResultCallback<Boolean> callback) {
        if (deviceState.isCloudBound()) {
            return;
        }
        if (deviceState.isCloudPaired()) {
            return;
        }
        if (deviceState.isLocked()) {
            return;
        }
        device.resetDevice(callback);
    }

    public void activateZigBeeOld(ResultCallback<Boolean> callback) {
        device.sendZigBeeOldActivate(callback);
    }

    /**
     * Same guards as resetDevice: a cloud-bound, cloud-paired or locked device returns early and
     * the callback is not called.
     */
    public  void unbindDevice(ResultCallback<Boolean> callback) {
        if (deviceState.isCloudBound()) {
            return;
        }
        if (deviceState.isCloudPaired()) {
            return;
        }
        if (deviceState.isLocked()) {
            return;
        }
        device.unbindDevice(callback);
    }

    public void disconnectBle() {
        device.disconnectBleConnectAction();
    }

    /**
     * The request counts as invalid when ids, types or packages is null or ids is empty; the
     * callback then gets 205223 DPS_INVALID. On the valid path lastActiveTime is stamped right
     * after the publish is handed off, not when it completes.
     */
    public void sendDps(String dps, String protocol, ResultCallback<Boolean> callback) {
        DpRequestFactory.DpRequestBatch requestData = DpRequestFactory.parseDps(dps, protocol);
        List<Integer> dpIdList = requestData.ids;
        if (dpIdList == null || requestData.types == null ||requestData.packages == null || dpIdList.size() == 0) {
            L.e(LOG_TAG, "sendDps dpIdList is empty");
            logPublishError("[publish]no dps or dps is invalid");
            if (null != callback) {
                callback.onError(205223, "DPS_INVALID");
            }
        } else {
            device.publishDps(requestData, callback);
            lastActiveTime = System.currentTimeMillis();
        }
    }

    @Override
    public int requestRssi(BleRssiListener mRssiListener) {
        return device.requestRssi(mRssiListener);
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        device.registerTransferListener(listener);
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        device.unregisterTransferListener(listener);
    }

    /**
     * initDevice builds device only on the first call, so a later bean with a different type keeps
     * the earlier device object.
     */
    @Override
    public void setControllerBean(ControllerBean bean) {
        controllerBean = bean;
        initDevice();
    }

    /**
     * Left empty; none of these arguments are stored.
     */
    @Override
    public void setInfo(boolean isPairing, boolean isAdd, String uuid, int type, String pv, String address, String name, String uuid2, String productId, boolean cloudActive, boolean needBeaconKey, Map<String, Object> initData) {
    }

    @Override
    public void startDataChannel(DataChannelListener listener) {
        device.startDataChannel(listener);
    }

    @Override
    public void startDataChannel(String channelType, int model, DataChannelListener listener) {
        device.startDataChannel(channelType, model, listener);
    }

    @Override
    public void stopDataChannel() {
        device.stopDataChannel();
    }

    @Override
    public void stopConfig() {
    }

    /**
     * Null or zero-length data is rejected with ("error", "data is empty") and never reaches the
     * device.
     */
    @Override
    public void publishTransferData(byte[] bytes, IResultCallback callback) {
        if (null == bytes || bytes.length == 0) {
            if (null != callback) {
                callback.onError("error", "data is empty");
            }
        } else {
            device.publishTransferData(bytes, callback);
        }
    }

    @Override
    public void connectOrRegisterDevice() {
    }

    /**
     * Only clears the device id cache held by dpManager; nothing is uploaded here.
     */
    @Override
    public void uploadCache() {
        dpManager.clearDeviceIdCache();
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return dpManager.getDpResponse();
    }

    @Override
    public void registerBleConfigListener(BleConfigListener listener) {

    }

    /**
     * Types 400, 403 and 404 get P4SecurityProtocolDelegate, 102 gets P1SecurityDelegate, 100 gets
     * BleDualModeDevice, and any other value gets BleNormalDevice; each is given the bean's
     * address and autoConnect flag. The four listeners are registered once, on creation.
     */
    private void initDevice() {
        if (null != device) return;
        int deviceType = controllerBean.deviceType;
        if (deviceType == 400
                || deviceType == 403
                || deviceType == 404) {
            device = new P4SecurityProtocolDelegate(new DelegateParams(controllerBean.address, controllerBean.autoConnect));
        } else if (deviceType == 102) {
            device = new P1SecurityDelegate(new DelegateParams(controllerBean.address, controllerBean.autoConnect));
        } else if (deviceType == 100) {
            device = new BleDualModeDevice(new DelegateParams(controllerBean.address, controllerBean.autoConnect));
        } else {
            device = new BleNormalDevice(new DelegateParams(controllerBean.address, controllerBean.autoConnect));
        }
        device.registerConnectStatusListener(connectStatusListener);
        device.registerDpsReceiveListener(dpsListener);
        device.registerDeviceRequestListener(deviceRequestListener);
        device.registerMultiModeDevStatusListener(activatorListener);
    }

    /**
     * Only the fields named in bean.updateFields are copied into the current bean; device is not
     * rebuilt.
     */
    @Override
    public void updateControllerBean(ControllerBean bean) {
        ReflectUtils.copyNamedFields(controllerBean, bean, bean.updateFields);
    }

    @Override
    public long activeValue() {
        return lastActiveTime;
    }
}
