/*
 * Runs the pairing flows for multi-mode devices. Each flow combines a BLE link to the device with
 * cloud calls and MQTT messages. Each public entry point claims the shared running flag, stores
 * the caller's bean, registers busListener under busKey, validates its inputs and posts a delayed
 * timeout message. It then starts a chain of asynchronous calls whose callbacks either call the
 * next step or post a numbered task message that busListener dispatches to it. The steps share
 * activatorBean, state, listener, resultCallback and pollingTask. Outcomes go through
 * notifyFailure or notifySuccess, or straight to cleanup, which cancels pending timeouts, removes
 * listeners, optionally disconnects BLE, clears the per-flow fields and releases the running flag.
 */
package com.tuya.sdk.hardware;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;
import com.tuya.smart.android.ble.api.BleWiFiDeviceBean;
import com.tuya.smart.android.ble.api.OnBleActivatorListener;
import com.tuya.smart.android.ble.api.OnBleConnectListener;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleRevChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.ActiveDmDeviceBean;
import com.tuya.smart.home.sdk.bean.EnvBean;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IMultiModeActivator;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiModeActivatorService implements IMultiModeActivator {
    public static final String LOG_TAG = "activator_MultiModeActivatorService";
    /**
     * preConnectAndReport compares a pre-connect failure code with this value. A match while
     * phase1Done is still false starts a background retry instead of failing the flow.
     */
    public static final int RETRY_ERROR_CODE = 205224; // 重试错误码
    
    /**
     * Serves the two cloud calls made here: getEnv in the Wi-Fi enable flow and activeDmDevice
     * after the device info has been read over BLE.
     */
    public final ActivatorApi api = new ActivatorApi();
    public final ITuyaBlePlugin blePlugin;
    public final ITuyaDevicePlugin devicePlugin;
    
    /**
     * Allows one flow at a time. Each entry point claims it with compareAndSet and cleanup sets it
     * back to false. Most asynchronous steps check it first and return, so callbacks that arrive
     * after a flow has ended do nothing.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Built from this instance's hashCode, so two service instances post and register under
     * different keys. cleanup removes the 1003, 1004 and 1010 messages under this key and
     * unregisters it.
     */
    public final String busKey = this.hashCode() + "multi-mode-activator";
    
    /**
     * Set to true by bleStatusListener on its first call of any type. preConnectAndReport reads it
     * to decide between retrying and failing.
     */
    public volatile boolean phase1Done = false;
    
    /**
     * Holds the bean passed to the latest entry point, by reference. cleanup does not clear it, so
     * notifyFailure can still read its uuid after a flow ends.
     */
    public MultiModeActivatorBean activatorBean;
    /**
     * Per-flow scratch values: the ZigBee MAC from pre-connect, a device id, the schema flag, the
     * packet size and the local key. cleanup clears them.
     */
    public final ActivatorState state = new ActivatorState();
    
    /**
     * Set only by changeZigBeeSubToOldModel; the other entry points set listener instead.
     * notifyFailure and notifySuccess report to whichever of the two is non-null, and cleanup
     * nulls both.
     */
    public IResultCallback resultCallback;
    public IMultiModeActivatorListener listener;
    
    /**
     * Both plugins are looked up once here. Several paths check them for null before use and fail
     * with 207001 or 207010 when one is missing.
     */
    public MultiModeActivatorService() {
        this.blePlugin = PluginManager.service(ITuyaBlePlugin.class);
        this.devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    }
    
    /**
     * Switches a ZigBee sub-device by pre-connecting over BLE and sending channel command 1005
     * with no parameters. A successful send ends the flow through notifySuccess with a null device
     * and disconnect set to true. Results go to resultCallback only, with error codes passed as
     * strings.
     */
    @Override
    public void changeZigBeeSubToOldModel(@NonNull MultiModeActivatorBean bean, IResultCallback resultCallback) {
        L.d(LOG_TAG, "changeZigBeeSubToOldModel bean:" + toLogString(bean));
        // Only one caller can win. The losing call returns before touching resultCallback, so the
        // flow already running keeps its callback and timers.
        if (running.compareAndSet(false, true)) {
            this.resultCallback = resultCallback;
            storeBean(bean);
        } else {
            L.d(LOG_TAG, "changeZigBeeSubToOldModel doing");
            if (resultCallback != null) {
                resultCallback.onError("207006", ErrorMessages.getMessage(207006));
            }
            return;
        }
        
        // Registered before validation so that the 1004 timeout posted below reaches busListener.
        // A validation failure is also fine here, because cleanup unregisters the key again.
        HandlerTaskManager.getInstance().register(this.busKey, this.busListener);
        // Uses the same five device types as startActivator: 101, 301, 304, 403 and 404.
        if (!this.isSupportedDeviceType(bean.deviceType)) {
            this.failAndStop(207005, ErrorMessages.getMessage(207005));
            return;
        }
        
        if (TextUtils.isEmpty(bean.uuid)) {
            L.d(LOG_TAG, "[checkParam] 'uuid' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("uuid"));
            return;
        }
        if (TextUtils.isEmpty(bean.address)) {
            L.d(LOG_TAG, "[checkParam] 'address' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("address"));
            return;
        }
        
        // A zero or negative timeout fails with 207004 before any timeout message is posted.
        if (bean.timeout <= 0L) {
            L.d(LOG_TAG, "[checkParam] invalid 'timeout'.");
            this.failAndStop(207004, ErrorMessages.getMessage(207004));
            return;
        }
        
        // If nothing ends the flow first, busListener turns this message into failAndStop(207007)
        // once bean.timeout has passed. cleanup removes it on any earlier outcome.
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1004), bean.timeout
        );
        // A pre-connect failure is reported with the BLE layer's own code and message, and the
        // device is disconnected.
        this.blePreConnect(new OnBleConnectListener() {
            @Override
            public void onFailure(int i, String s, Object o) {
                L.d(LOG_TAG, "changeZigBeeSubToOldModel blePreConnect onFailure code:" + i + ", msg:" + s);
                MultiModeActivatorService.this.failAndStop(i, s);
            }
            
            @Override
            public void onSuccess(Map<String, Object> map) {
                // Reads activatorBean.uuid rather than bean.uuid. Both refer to the same object,
                // because storeBean keeps a reference to the caller's bean.
                blePlugin.getTuyaBleController().sendChannel(activatorBean.uuid, 1005, null, new OnBleSendChannelListener() {
                    @Override
                    public void onFailure(int i, String s) {
                        L.d(LOG_TAG, "sendZigBeeOldActivate onFailure code:" + i + ", msg:" + s);
                        MultiModeActivatorService.this.failAndStop(i, s);
                    }
                    
                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "sendZigBeeOldActivate onSuccess");
                        MultiModeActivatorService.this.notifySuccess(null, true);
                    }
                });
            }
        });
    }
    
    /**
     * Claims the running flag, checks the device type and hands the flow to one of three starters,
     * chosen by device type. Each starter validates the rest of the bean itself, because the three
     * flows need different fields.
     */
    @Override
    public void startActivator(@NonNull MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        L.d(LOG_TAG, "startActivator bean:" + toLogString(bean));
        // A rejected call reports 207006 only to the listener passed with it. The running flow's
        // listener is left in place.
        if (running.compareAndSet(false, true)) {
            storeBean(bean);
            this.listener = listener;
        } else {
            L.d(LOG_TAG, "startActivator activating");
            if (listener != null) {
                listener.onFailure(207006, ErrorMessages.getMessage(207006), null);
            }
            return;
        }
        
        HandlerTaskManager.getInstance().register(this.busKey, this.busListener);
        
        boolean bSupported = isSupportedDeviceType(bean.deviceType);
        if (!bSupported) {
            this.failAndStop(207005, ErrorMessages.getMessage(207005));
            return;
        }
        
        // The switch needs no default: isSupportedDeviceType has just returned true, and that
        // happens only for these five values.
        switch (bean.deviceType) {
            case 101:
            case 301:
                // This path hands the whole flow to the BLE controller and reports through
                // activatorListener directly. It posts no timeout and runs cleanup once the
                // controller reports a result.
                startWifiBleActivator(bean, listener);
                break;
            case 304:
            case 404:
                startWifiBlePlusActivator(bean);
                break;
            case 403:
                startZigbeeGatewayActivator(bean);
                break;
        }
    }
    
    /**
     * Activates a 304 or 404 device over BLE without sending Wi-Fi credentials. After pre-connect
     * it goes straight to reading the device info (preConnectAndReport(true)), so it posts no
     * phase-one timer. Unlike checkParams, it does not require ssid.
     */
    @Override
    public void startBleActivator(@NonNull MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        L.d(LOG_TAG, "startBleActivator bean:" + toLogString(bean));
        if (running.compareAndSet(false, true)) {
            storeBean(bean);
            this.listener = listener;
        } else {
            L.d(LOG_TAG, "startBleActivator activating");
            if (listener != null) {
                listener.onFailure(207006, ErrorMessages.getMessage(207006), null);
            }
            return;
        }
        
        HandlerTaskManager.getInstance().register(this.busKey, this.busListener);
        
        // The accepted types are narrower than isSupportedDeviceType: only 304 and 404, because
        // this flow continues into the BLE activation steps.
        boolean bSupported = bean.deviceType == 304 ||
                bean.deviceType == 404;
        if (!bSupported) {
            this.failAndStop(207005, ErrorMessages.getMessage(207005));
            return;
        }
        
        // Zero counts as invalid here, so a value that passes this check also passes the homeId >=
        // 0 test in getDeviceById.
        if (bean.homeId <= 0) {
            L.d(LOG_TAG, "[checkParam] invalid 'homeId'.");
            failAndStop(207002, ErrorMessages.getMessage(207002));
            return;
        }
        if (TextUtils.isEmpty(bean.token)) {
            L.d(LOG_TAG, "[startBleActivator] invalid 'token'.");
            failAndStop(207003, ErrorMessages.getMessage("token"));
            return;
        }
        if (TextUtils.isEmpty(bean.uuid)) {
            L.d(LOG_TAG, "[startBleActivator] 'uuid' cannot be empty.");
            failAndStop(207003, ErrorMessages.getMessage("uuid"));
            return;
        }
        if (TextUtils.isEmpty(bean.address)) {
            L.d(LOG_TAG, "[startBleActivator] 'address' cannot be empty.");
            failAndStop(207003, ErrorMessages.getMessage("address"));
            return;
        }
        
        if (bean.timeout <= 0L) {
            L.d(LOG_TAG, "[startBleActivator] invalid 'timeout'.");
            this.failAndStop(207004, ErrorMessages.getMessage(207004));
            return;
        }
        
        if (this.blePlugin == null) {
            L.d(LOG_TAG, "[wifiBlePlusActivator] tuyaBlePlugin is null.");
            this.failAndStop(207001, ErrorMessages.getMessage(207001));
            return;
        }
        
        // Overall limit for this flow. busListener maps 1004 to failAndStop(207007).
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1004), bean.timeout
        );
        
        // Passing true makes a successful pre-connect call activateByBle directly instead of
        // posting 1005.
        this.preConnectAndReport(true);
    }
    
    /**
     * Enables Wi-Fi on a device already in the local cache. It fetches environment data from the
     * cloud, sends the credentials over BLE channel 1002, and waits for a BLE status report, an
     * MQTT message or the 1010 timeout. Every failure here uses failQuietly, so the BLE link is
     * not disconnected.
     */
    @Override
    public void startWifiEnable(@NonNull MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        L.d(LOG_TAG, "startWifiEnable bean:" + toLogString(bean));
        if (running.compareAndSet(false, true)) {
            storeBean(bean);
        } else {
            L.d(LOG_TAG, "startWifiEnable doing");
            if (listener != null) {
                listener.onFailure(207006, ErrorMessages.getMessage(207006), null);
            }
            return;
        }
        
        HandlerTaskManager.getInstance().register(this.busKey, this.busListener);
        
        // The listener is stored after the running flag is claimed but before any check, so that
        // the validation failures below still reach it.
        this.listener = listener;
        
        if (TextUtils.isEmpty(bean.ssid)) {
            L.d(LOG_TAG, "[startWifiEnable] 'ssid' cannot be empty.");
            this.failQuietly(207003, ErrorMessages.getMessage("ssid"));
            return;
        }
        if (TextUtils.isEmpty(bean.devId)) {
            L.d(LOG_TAG, "[startWifiEnable] 'devId' cannot be empty.");
            this.failQuietly(207003, ErrorMessages.getMessage("devId"));
            return;
        }
        if (this.blePlugin == null) {
            L.d(LOG_TAG, "[startWifiEnable] tuyaBlePlugin is null.");
            this.failQuietly(207001, ErrorMessages.getMessage(207001));
            return;
        }
        if (this.devicePlugin == null) {
            L.d(LOG_TAG, "[startWifiEnable] devicePlugin is null.");
            this.failQuietly(207001, ErrorMessages.getMessage(207001));
            return;
        }
        
        // A zero or negative timeout fails with 207004 before the 1010 message is posted.
        if (bean.timeout <= 0L) {
            L.d(LOG_TAG, "[startWifiEnable] invalid 'timeout'.");
            this.failQuietly(207004, ErrorMessages.getMessage(207004));
            return;
        }
        
        // This overwrites the caller's uuid with the one cached for devId. A devId missing from
        // the cache fails with 207003.
        if (devicePlugin.newTuyaDeviceDataCacheManager().getDev(bean.devId) == null) {
            L.d(LOG_TAG, "[startWifiEnable] 'devId' not found in cache.");
            this.failQuietly(207003, ErrorMessages.getMessage("devId"));
            return;
        }
        // The cache is read a second time after the null check above. activatorBean is the
        // caller's bean, so the caller's own object now carries the cached uuid.
        activatorBean.uuid = devicePlugin.newTuyaDeviceDataCacheManager().getDev(bean.devId).uuid;
        
        // Unlike the other flows, this timeout does not fail outright. busListener turns 1010 into
        // queryWifiEnableState(true), which still reports success if the cached device shows
        // wifiEnableState 2 by then.
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1010), bean.timeout
        );
        
        // Protocol 1 messages for this devId trigger an early state query. cleanup removes this
        // listener again.
        this.devicePlugin.getMqttChannelInstance().registerMqttRetainChannelListener(this.mqttWifiEnableListener);
        
        // The environment result comes back as a 1011 message, which busListener passes to
        // sendWifiEnableInfo.
        this.getEnvAndNotify();
    }
    
    /**
     * Stops the BLE controller's activation for the given uuid and ends the flow without
     * disconnecting. cleanup nulls listener and resultCallback before anything reports, so neither
     * receives a callback. An empty uuid or a missing BLE plugin returns at once and leaves the
     * running flow untouched.
     */
    @Override
    public void stopActivator(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            L.e(LOG_TAG, "[stopActivator] uuid is empty.");
            return;
        }
        
        if (this.blePlugin == null) {
            L.e(LOG_TAG, "[stopActivator] tuyaBlePlugin is null.");
            return;
        }
        this.blePlugin.getTuyaBleController().stopActivator(uuid);
        
        // Uses the uuid passed by the caller, not activatorBean.uuid, to remove the BLE status
        // listeners.
        this.cleanup(uuid, false);
    }
    
    // Wi-Fi password and pairing token are left out of log output
    private static String toLogString(MultiModeActivatorBean bean) {
        // The filter drops only properties named pwd and token; ssid, uuid, address and the other
        // fields still appear in the log.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("pwd");
        filter.getExcludes().add("token");
        return JSON.toJSONString(bean, filter);
    }
    
    /**
     * Failure that also disconnects the BLE device, provided activatorBean has a non-empty uuid.
     */
    private void failAndStop(int code, String error) {
        this.notifyFailure(code, error, null, true);
    }
    
    /**
     * Failure that keeps the BLE link open. The Wi-Fi enable flow uses it for every failure.
     */
    private void failQuietly(int code, String error) {
        this.notifyFailure(code, error, null, false);
    }
    
    /**
     * Passes the object from a failed pre-connect on to listener.onFailure as its third argument,
     * and disconnects.
     */
    private void failWithData(int code, String error, Object handle) {
        this.notifyFailure(code, error, handle, true);
    }
    
    /**
     * Reports first and cleans up afterwards, so listener and resultCallback are still set when
     * they are called. There is no running check: if a late failure arrives after cleanup, both
     * are already null and only cleanup runs again.
     */
    public void notifyFailure(int code, String error, Object handle, boolean disconnect) {
        if (this.listener != null) {
            this.listener.onFailure(code, error, handle);
        }
        
        if (this.resultCallback != null) {
            this.resultCallback.onError("" + code, error);
        }
        
        // A null activatorBean yields a null uuid, which makes cleanup skip the BLE listener
        // removal and the disconnect.
        this.cleanup(this.activatorBean != null ? this.activatorBean.uuid : null, disconnect);
    }
    
    /**
     * The running check drops a second success. For example, when both the polling task and the
     * BLE path find the device, only the first one reaches the listener.
     */
    public void notifySuccess(DeviceBean handle, boolean disconnect) {
        if (!this.running.get()) {
            return;
        }
        
        if (this.listener != null) {
            this.listener.onSuccess(handle);
        }
        
        if (this.resultCallback != null) {
            this.resultCallback.onSuccess();
        }
        
        this.cleanup(this.activatorBean != null ? this.activatorBean.uuid : null, disconnect);
    }
    
    /**
     * Runs at the end of every flow outcome and from stopActivator. Pending timeouts are removed
     * before the key is unregistered. Both BLE status listeners and both MQTT listeners are
     * removed, whichever one the flow registered. A null or empty uuid skips the BLE part,
     * including the disconnect.
     */
    private void cleanup(String uuid, boolean disconnect) {
        HandlerTaskManager.getInstance().removeMessages(this.busKey, new HandlerTaskManager.TaskMessage(1003));
        HandlerTaskManager.getInstance().removeMessages(this.busKey, new HandlerTaskManager.TaskMessage(1004));
        HandlerTaskManager.getInstance().removeMessages(this.busKey, new HandlerTaskManager.TaskMessage(1010));
        HandlerTaskManager.getInstance().unregister(this.busKey);
        
        if (this.blePlugin != null && !TextUtils.isEmpty(uuid)) {
            this.blePlugin.getTuyaBleController().unregisterMultiModeDevStatusListener(uuid, this.bleStatusListener);
            this.blePlugin.getTuyaBleController().unregisterMultiModeDevStatusListener(uuid, this.wifiEnableStatusListener);
            if (disconnect) {
                this.blePlugin.getTuyaBleController().disconnectDevice(uuid);
            }
        }
        
        if (this.devicePlugin != null) {
            this.devicePlugin.getMqttChannelInstance().unRegisterMqttRetainChannelListener(this.mqttDataListener);
            this.devicePlugin.getMqttChannelInstance().unRegisterMqttRetainChannelListener(this.mqttWifiEnableListener);
        }
        
        // Polling runs only in the 304/404 flow, after the credentials are sent; in other flows
        // pollingTask is still null here.
        if (this.pollingTask != null) {
            this.pollingTask.cancel();
        }
        
        this.state.clear();
        this.listener = null;
        this.resultCallback = null;
        this.pollingTask = null;
        // Released last, so a new entry call cannot claim the flag while the listeners and state
        // of the old flow are still being reset.
        this.running.set(false);
    }
    
    /**
     * Keeps the caller's object rather than a copy. A null pwd is replaced with an empty string on
     * that object, so later maps and controller beans never carry a null password.
     */
    private void storeBean(MultiModeActivatorBean bean) {
        this.activatorBean = bean;
        if (bean.pwd == null) {
            bean.pwd = "";
        }
    }
    
    /**
     * Returns true when a check has failed and the failure has already been reported with a
     * disconnect, so the caller only has to return. The first failing field wins: with both token
     * and ssid empty, the flow fails with 207003 using the "token" message.
     */
    private boolean checkParams(MultiModeActivatorBean bean) {
        if (bean.homeId <= 0L) {
            L.d(LOG_TAG, "[checkParam] invalid 'homeId'.");
            this.failAndStop(207002, ErrorMessages.getMessage(207002));
            return true;
        }
        if (TextUtils.isEmpty(bean.token)) {
            L.d(LOG_TAG, "[checkParam] invalid 'token'.");
            this.failAndStop(207003, ErrorMessages.getMessage("token"));
            return true;
        }
        if (TextUtils.isEmpty(bean.uuid)) {
            L.d(LOG_TAG, "[checkParam] 'uuid' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("uuid"));
            return true;
        }
        if (TextUtils.isEmpty(bean.address)) {
            L.d(LOG_TAG, "[checkParam] 'address' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("address"));
            return true;
        }
        if (TextUtils.isEmpty(bean.ssid)) {
            L.d(LOG_TAG, "[checkParam] 'ssid' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("ssid"));
            return true;
        }
        
        if (bean.timeout <= 0L) {
            L.d(LOG_TAG, "[checkParam] invalid 'timeout'.");
            this.failAndStop(207004, ErrorMessages.getMessage(207004));
            return true;
        }
        
        return false;
    }
    
    /**
     * The device types this service accepts from startActivator and changeZigBeeSubToOldModel. Any
     * other value fails with 207005.
     */
    private boolean isSupportedDeviceType(int deviceType) {
        switch (deviceType) {
            case 101:
            case 301:
            case 304:
            case 403:
            case 404:
                return true;
            default:
                return false;
        }
    }
    
    //---------- mqtt
    
    private void handleMqttData(MqttMessageBean msgBody) {
        if (msgBody.getData() == null) {
            L.d(LOG_TAG, "mqtt data is null");
            return;
        }
        // Messages without a nested data object are only logged. The logged reqType is read from
        // the outer object.
        if (!msgBody.getData().containsKey("data")) {
            L.d(LOG_TAG, "reqType:" + msgBody.getData().get("reqType"));
            return;
        }
        
        if ("zigbee_join_whitelist".equals(msgBody.getData().getJSONObject("data").getString("reqType"))) {
            L.d(LOG_TAG, "reqType:zigbee_join_whitelist");
            
            Integer errCode = msgBody.getData().getJSONObject("data").getInteger("errCode");
            if (errCode != null && errCode == 1) {
                this.failAndStop(207026, ErrorMessages.getMessage(207026));
            } else {
                this.failAndStop(207025, ErrorMessages.getMessage(207025));
            }
            return;
        } else if ("zigbee_network_info".equals(msgBody.getData().getJSONObject("data").getString("reqType"))) {
            try {
                // A missing info object comes back as null from fastjson and throws on keySet. The
                // catch turns that, or any other exception, into 207015.
                JSONObject info = msgBody.getData().getJSONObject("data").getJSONObject("info");
                HashMap<String, Object> hashMap = new HashMap<>();
                for (String key : info.keySet()) {
                    hashMap.put(key, info.get(key));
                }
                L.d(LOG_TAG, JSON.toJSONString(hashMap));
                // A successful send does not advance the flow; it keeps waiting for the sub-device
                // add message or the 1004 timeout.
                blePlugin.getTuyaBleController().sendChannel(
                        activatorBean.uuid, 1004, hashMap, new OnBleSendChannelListener() {
                            @Override
                            public void onFailure(int i, String s) {
                                L.d(LOG_TAG, " sendGatewayInfoByBle sendActivatedInfo onFailure code:" + i + ", msg:" + s);
                                MultiModeActivatorService.this.failAndStop(i, s);
                            }
                            
                            @Override
                            public void onSuccess() {
                                L.d(LOG_TAG, " sendGatewayInfoByBle sendActivatedInfo onSuccess");
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
                this.failAndStop(207015, ErrorMessages.getMessage(207015));
            }
            return;
        }
        L.d(LOG_TAG, "reqType:" + msgBody.getData().get("reqType"));
    }
    
    //---------- env changed
    
    private void getEnvAndNotify() {
        this.api.getEnv(new Business.ResultListener<EnvBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, EnvBean envBean, String s) {
                L.d(LOG_TAG, "startWifiEnable getEnv onFailure errorCode:" + businessResponse.getErrorCode()
                        + ", errorMsg:" + businessResponse.getErrorMsg());
                MultiModeActivatorService.this.failQuietly(207012, businessResponse.getErrorCode());
            }
            
            @Override
            public void onSuccess(BusinessResponse businessResponse, EnvBean envBean, String s) {
                L.d(LOG_TAG, "startWifiEnable getEnv onSuccess");
                HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                1011, envBean)
                );
            }
        });
    }
    
    /**
     * Registers wifiEnableStatusListener before sending, so status reports caused by channel
     * command 1002 reach it. The parameters are ssid, pwd, the value from getSecket and the
     * region. A successful send only logs; the flow ends through the status listener,
     * mqttWifiEnableListener or the 1010 timeout.
     */
    private void sendWifiEnableInfo(Object recvInfo) {
        if (!this.running.get()) {
            return;
        }
        // A missing or wrongly typed environment object fails quietly with 207009.
        if (!(recvInfo instanceof EnvBean)) {
            this.failQuietly(207009, ErrorMessages.getMessage(207009));
            return;
        }
        
        this.blePlugin.getTuyaBleController().registerMultiModeDevStatusListener(activatorBean.uuid, this.wifiEnableStatusListener);
        String secket = ((EnvBean) recvInfo).getSecket();
        // Only the fact that the value arrived is logged, never the value itself.
        L.d(LOG_TAG, "sendWifiEnableInfo secket received");
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("ssid", activatorBean.ssid);
        params.put("pwd", activatorBean.pwd);
        params.put("env", secket);
        params.put("region", TuyaSmartNetWork.getRegion());
        
        this.blePlugin.getTuyaBleController().sendChannel(
                activatorBean.uuid, 1002, params, new OnBleSendChannelListener() {
                    @Override
                    public void onFailure(int i, String s) {
                        L.d(LOG_TAG, "sendWifiEnableInfo sendChannel onFailure code:" + i + ", msg:" + s);
                        MultiModeActivatorService.this.failQuietly(i, s);
                    }
                    
                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "sendWifiEnableInfo sendChannel onSuccess");
                    }
                }
        );
    }
    
    /**
     * Registered only by the ZigBee gateway flow. Protocol 65 messages must carry the gateway's
     * devId as their data id. Protocol 33 messages go to handleSubDevAdd whatever their data id.
     */
    public final ITuyaMqttRetainChannelListener mqttDataListener = new ITuyaMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean msgBody) {
            if (!MultiModeActivatorService.this.running.get()) {
                return;
            }
            
            if (msgBody.getProtocol() == 65 && MultiModeActivatorService.this.activatorBean.devId.equals(msgBody.getDataId())) {
                MultiModeActivatorService.this.handleMqttData(msgBody);
            } else if (msgBody.getProtocol() == 33) {
                MultiModeActivatorService.this.handleSubDevAdd(msgBody);
            }
        }
    };
    
    /**
     * Registered only by startWifiEnable. A protocol 1 message for the stored devId queries the
     * cached device with isTimeout false. A failed lookup then reports 207011 rather than 207007.
     */
    public final ITuyaMqttRetainChannelListener mqttWifiEnableListener = new ITuyaMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean msgBody) {
            if (!MultiModeActivatorService.this.running.get()) {
                return;
            }
            
            if (msgBody.getProtocol() == 1 && MultiModeActivatorService.this.activatorBean.devId.equals(msgBody.getDataId())) {
                MultiModeActivatorService.this.queryWifiEnableState(false);
            }
        }
    };
    
    //---------- zigbee gateway
    
    private void startZigbeeGatewayActivator(@NonNull MultiModeActivatorBean bean) {
        if (bean.homeId <= 0L) {
            L.d(LOG_TAG, "[checkParam] invalid 'homeId'.");
            this.failAndStop(207002, ErrorMessages.getMessage(207002));
            return;
        }
        if (TextUtils.isEmpty(bean.uuid)) {
            L.d(LOG_TAG, "[checkParam] 'uuid' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("uuid"));
            return;
        }
        if (TextUtils.isEmpty(bean.address)) {
            L.d(LOG_TAG, "[checkParam] 'address' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("address"));
            return;
        }
        if (TextUtils.isEmpty(bean.devId)) {
            L.d(LOG_TAG, "[checkParam] 'devId' cannot be empty.");
            this.failAndStop(207003, ErrorMessages.getMessage("devId"));
            return;
        }
        if (bean.timeout <= 0L) {
            L.d(LOG_TAG, "[checkParam] invalid 'timeout'.");
            this.failAndStop(207004, ErrorMessages.getMessage(207004));
            return;
        }
        
        // Reads the gateway's bean from the device plugin's data instance. A gateway missing from
        // that data counts as not enabled and fails with 207024.
        if (!isZigbeeSubEnabled(bean.devId)) {
            L.d(LOG_TAG, "[checkParam] zigbee gateway not support");
            this.failAndStop(207024, ErrorMessages.getMessage(207024));
            return;
        }
        
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1004), bean.timeout
        );
        
        // Registered before pre-connect, so gateway replies and sub-device add messages that
        // follow the whitelist request are caught.
        this.devicePlugin.getMqttChannelInstance().registerMqttRetainChannelListener(this.mqttDataListener);
        this.preConnectAndReport(false);
    }
    
    /**
     * Asks the gateway over MQTT protocol 64 to whitelist the MAC read from the device during
     * pre-connect. The request carries a one-element cids array and a timeout of 30. A successful
     * send only logs; the flow then waits for the gateway's messages or the 1004 timeout.
     */
    private void sendZigbeeJoinWhitelist() {
        if (!this.running.get()) {
            return;
        }
        
        Object zigbeeMac = state.zigbeeMac;
        // Pre-connect stores whatever the result map holds under ZIG_BEE_MAC, so a missing key or
        // an empty value fails here with 207014.
        if (zigbeeMac == null || TextUtils.isEmpty(zigbeeMac.toString())) {
            this.failAndStop(207014, ErrorMessages.getMessage(207014));
            return;
        }
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("reqType", "zigbee_join_whitelist");
        params.put("cids", new String[]{state.zigbeeMac.toString()});
        params.put("timeout", 30);
        this.devicePlugin.getMqttChannelInstance().sendDeviceMqttMessage(
                activatorBean.devId, params, 64, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.d(LOG_TAG, "mqtt send onError protocol:64, reqType:zigbee_join_whitelist, code:"
                                + code + ", error:" + error);
                        // The MQTT error code takes the place of the message text, under code
                        // 207011.
                        MultiModeActivatorService.this.failAndStop(207011, code);
                    }
                    
                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "mqtt send onSuccess protocol:64, reqType:zigbee_join_whitelist");
                    }
                }
        );
    }
    
    /**
     * Reacts only to add messages. It looks the sub-device up twice, once to log its online state
     * and once to compare it with the device being paired. An add whose nodeId does not match
     * state.zigbeeMac, such as another device joining the gateway, is ignored, and the flow keeps
     * waiting. An error in either lookup fails with 207011 and the error code.
     */
    private void handleSubDevAdd(final MqttMessageBean msgBody) {
        L.d(LOG_TAG, msgBody.getData().toJSONString());
        String type = msgBody.getData().getString("type");
        final String subDevId = msgBody.getData().getJSONObject("data").getString("devId");
        if ("add".equals(type)) {
            this.devicePlugin.newTuyaDeviceDataCacheManager().getSubDev(msgBody.getDataId(), subDevId, new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean bean) {
                    if (bean != null) {
                        L.d(LOG_TAG, "add: " + msgBody.getDataId() + "; subDevOnline:" + bean.getIsOnline());
                    }
                    devicePlugin.newTuyaDeviceDataCacheManager().getSubDev(msgBody.getDataId(), subDevId, new ITuyaDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean subDev) {
                            // the sub device that joined is the one whose zigbee mac was read over BLE
                            if (state != null && state.zigbeeMac != null
                                    && state.zigbeeMac.equals(subDev.getNodeId())) {
                                MultiModeActivatorService.this.notifySuccess(subDev, true);
                            }
                        }
                        
                        @Override
                        public void onError(String s, String s1) {
                            MultiModeActivatorService.this.failAndStop(207011, s);
                        }
                    });
                }
                
                @Override
                public void onError(String s, String s1) {
                    MultiModeActivatorService.this.failAndStop(207011, s);
                }
            });
        }
    }
    
    //---------- dispatch implementation by deviceType
    
    private void dispatchActivation() {
        switch (activatorBean.deviceType) {
            case 304:
            case 404:
                this.sendActivateInfoByBle();
                break;
            case 403:
                this.sendZigbeeJoinWhitelist();
                break;
        }
    }
    
    //---------- multi-mode + ble
    
    private void startWifiBlePlusActivator(@NonNull MultiModeActivatorBean bean) {
        boolean isInvalid = this.checkParams(bean);
        if (isInvalid) {
            return;
        }
        
        if (bean.phase1Timeout <= 0L) {
            L.d(LOG_TAG, "[wifiBlePlusActivator] invalid 'phase1Timeout'.");
            this.failAndStop(207004, ErrorMessages.getMessage(207004));
            return;
        }
        if (this.blePlugin == null) {
            L.d(LOG_TAG, "[wifiBlePlusActivator] tuyaBlePlugin is null.");
            this.failAndStop(207001, ErrorMessages.getMessage(207001));
            return;
        }
        
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1004), bean.timeout
        );
        HandlerTaskManager.getInstance().postDelayed(this.busKey, new HandlerTaskManager.TaskMessage(
                        1003), bean.phase1Timeout
        );
        // Passing false makes a successful pre-connect post 1005, which reaches
        // sendActivateInfoByBle through dispatchActivation.
        this.preConnectAndReport(false);
    }
    
    /**
     * Registers bleStatusListener before sending the full token, ssid, pwd and mac on channel
     * command 1001. A successful send posts 1006, which starts polling. From then on, the polling
     * task and the BLE status path run side by side until one of them ends the flow.
     */
    private void sendActivateInfoByBle() {
        if (!this.running.get()) {
            return;
        }
        L.d(LOG_TAG, "sendActivateInfoByBle");
        this.blePlugin.getTuyaBleController().registerMultiModeDevStatusListener(activatorBean.uuid, this.bleStatusListener);
        
        Map<String, Object> params = new HashMap<>();
        params.put("token", activatorBean.token);
        params.put("ssid", activatorBean.ssid);
        params.put("pwd", activatorBean.pwd);
        params.put("mac", activatorBean.mac);
        
        this.blePlugin.getTuyaBleController().sendChannel(
                activatorBean.uuid, 1001, params, new OnBleSendChannelListener() {
                    @Override
                    public void onFailure(int i, String s) {
                        L.d(LOG_TAG, "sendChannel onFailure code:" + i + ", msg:" + s);
                        MultiModeActivatorService.this.failAndStop(i, s);
                    }
                    
                    @Override
                    public void onSuccess() {
                        L.d(LOG_TAG, "sendChannel onSuccess");
                        HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                        1006)
                        );
                    }
                }
        );
    }
    
    /**
     * Every call sets phase1Done, including types 0 and 9, which are otherwise ignored. Any other
     * type cancels the 1003 phase-one timer and reads the device info over BLE, continuing into
     * handleDeviceFound.
     */
    public final OnBleMultiModeDevStatusListener bleStatusListener = new OnBleMultiModeDevStatusListener() {
        @Override
        public void onActivatorStatusChanged(int type) {
            MultiModeActivatorService.this.phase1Done = true;
            L.d(LOG_TAG, "onActivatorStatusChanged type:" + type);
            if (type == 0 || type == 9) {
                return;
            }
            
            HandlerTaskManager.getInstance().removeMessages(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                            1003)
            );
            
            MultiModeActivatorService.this.activateByBle();
        }
    };
    
    /**
     * Created by startPollingGetDevice with the token and busKey. cleanup cancels it and clears
     * the field. busListener handles 1001, 1002 and 1012 without this class posting them itself.
     */
    public PollingGetDeviceTask pollingTask;
    
    /**
     * Reached through message 1006 after the credentials were sent over BLE. The running check
     * stops polling from starting after the flow has ended.
     */
    private void startPollingGetDevice() {
        if (!this.running.get()) {
            return;
        }
        L.d(LOG_TAG, "startPollingGetDevice");
        
        this.pollingTask = new PollingGetDeviceTask(activatorBean.token, this.busKey);
        this.pollingTask.start();
    }
    
    /**
     * Has no success path. Types 0 and 9 are ignored; types 1 to 8 map to 207015 plus the type,
     * for example type 3 to 207018; any other type gives 207013. Every failure keeps the BLE link
     * open.
     */
    public final OnBleMultiModeDevStatusListener wifiEnableStatusListener = new OnBleMultiModeDevStatusListener() {
        @Override
        public void onActivatorStatusChanged(int type) {
            L.d(LOG_TAG, "wifi enable onActivatorStatusChanged type:" + type);
            if (type == 0 || type == 9) {
                return;
            }
            
            switch (type) {
                case 1: {
                    MultiModeActivatorService.this.failQuietly(207016, ErrorMessages.getMessage(207016));
                    break;
                }
                case 2: {
                    MultiModeActivatorService.this.failQuietly(207017, ErrorMessages.getMessage(207017));
                    break;
                }
                case 3: {
                    MultiModeActivatorService.this.failQuietly(207018, ErrorMessages.getMessage(207018));
                    break;
                }
                case 4: {
                    MultiModeActivatorService.this.failQuietly(207019, ErrorMessages.getMessage(207019));
                    break;
                }
                case 5: {
                    MultiModeActivatorService.this.failQuietly(207020, ErrorMessages.getMessage(207020));
                    break;
                }
                case 6: {
                    MultiModeActivatorService.this.failQuietly(207021, ErrorMessages.getMessage(207021));
                    break;
                }
                case 7: {
                    MultiModeActivatorService.this.failQuietly(207022, ErrorMessages.getMessage(207022));
                    break;
                }
                case 8: {
                    MultiModeActivatorService.this.failQuietly(207023, ErrorMessages.getMessage(207023));
                    break;
                }
                default: {
                    MultiModeActivatorService.this.failQuietly(207013, ErrorMessages.getMessage(207013));
                    break;
                }
            }
        }
    };
    
    /**
     * The single dispatcher for messages posted under busKey. 1003, 1004 and 1010 are the timers;
     * 1005 to 1009 and 1011 advance the pairing steps; 1001, 1002 and 1012 carry polling results.
     * Unknown codes are ignored.
     */
    public final HandlerTaskManager.TaskCallback busListener = new HandlerTaskManager.TaskCallback() {
        @Override
        public void onTask(HandlerTaskManager.TaskMessage msgBody) {
            L.d(LOG_TAG, "busListener msgBody.type:" + msgBody.what);
            switch (msgBody.what) {
                case 1001:
                    // Fails with 207008 and disconnects.
                    MultiModeActivatorService.this.failAndStop(207008, ErrorMessages.getMessage(207008));
                    break;
                case 1002:
                    // Payloads that are not a DeviceBean are dropped without ending the flow.
                    MultiModeActivatorService.this.handlePolledDevice(msgBody.obj);
                    break;
                case 1003:
                    MultiModeActivatorService.this.checkOfflineDevExist();
                    break;
                case 1004:
                    // The overall timeout of most flows. It disconnects the device, unlike the
                    // 1010 timeout of the Wi-Fi enable flow.
                    MultiModeActivatorService.this.failAndStop(207007, ErrorMessages.getMessage(207007));
                    break;
                case 1005:
                    MultiModeActivatorService.this.dispatchActivation();
                    break;
                case 1006:
                    MultiModeActivatorService.this.startPollingGetDevice();
                    break;
                case 1007:
                    MultiModeActivatorService.this.handleDeviceFound(msgBody.obj);
                    break;
                case 1008:
                    MultiModeActivatorService.this.sendActivatedInfo(msgBody.obj);
                    break;
                case 1009:
                    MultiModeActivatorService.this.getDeviceById(msgBody.obj);
                    break;
                case 1010:
                    MultiModeActivatorService.this.queryWifiEnableState(true);
                    break;
                case 1011:
                    MultiModeActivatorService.this.sendWifiEnableInfo(msgBody.obj);
                    break;
                case 1012:
                    // remember the device id so an offline device can be looked up after phase one
                    if (MultiModeActivatorService.this.running.get() && msgBody.obj instanceof String) {
                        state.devId = msgBody.obj.toString();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Copies the bean into a BleControllerBean and lets the BLE controller run the whole
     * activation. Both outcomes go straight to the captured activatorListener, not to
     * this.listener, so resultCallback is never involved. cleanup gets a null uuid, so it removes
     * no BLE status listener and disconnects nothing.
     */
    private void startWifiBleActivator(@NonNull MultiModeActivatorBean bean, final IMultiModeActivatorListener activatorListener) {
        // checkParams has already reported the failure and cleaned up, including a disconnect when
        // uuid is set.
        if (this.checkParams(bean)) {
            return;
        }
        if (this.blePlugin == null) {
            L.d(LOG_TAG, "[wifiBleActivator] tuyaBlePlugin is null.");
            this.failAndStop(207001, ErrorMessages.getMessage(207001));
            return;
        }
        
        BleControllerBean controllerBean = new BleControllerBean();
        controllerBean.uuid = bean.uuid;
        controllerBean.address = bean.address;
        controllerBean.deviceType = bean.deviceType;
        controllerBean.timeout = bean.timeout;
        controllerBean.ssid = bean.ssid;
        String pwd = bean.pwd;
        // storeBean has already replaced a null pwd, so this check sees an empty string rather
        // than null.
        controllerBean.pwd = pwd == null ? "" : pwd;
        controllerBean.mac = bean.mac;
        controllerBean.token = bean.token;
        controllerBean.homeId = bean.homeId;
        controllerBean.onBleActivatorListener = new OnBleActivatorListener() {
            @Override
            public void onConfigSuccess(DeviceBean deviceBean) {
                if (activatorListener != null) {
                    activatorListener.onSuccess(deviceBean);
                }
                MultiModeActivatorService.this.cleanup(null, false);
            }
            
            @Override
            public void onError(int i, String s, Object o) {
                if (activatorListener != null) {
                    activatorListener.onFailure(i, s, o);
                }
                MultiModeActivatorService.this.cleanup(null, false);
            }
        };
        this.blePlugin.getTuyaBleController().activator(controllerBean);
    }
    
    /**
     * On success, activateDirectly chooses between reading the device info at once and storing the
     * reported ZigBee MAC before posting 1005. On failure, RETRY_ERROR_CODE before any BLE status
     * starts justPreConnect, and the flow stays running until another event or the 1004 timeout.
     * Any other code, or the same code after phase1Done is set, fails with the BLE result object
     * attached.
     */
    private void preConnectAndReport(final boolean activateDirectly) {
        this.blePreConnect(new OnBleConnectListener() {
            @Override
            public void onFailure(int i, String s, Object o) {
                L.d(LOG_TAG, "preConnect onFailure code:" + i + ", msg:" + s);
                if (i == RETRY_ERROR_CODE && !MultiModeActivatorService.this.phase1Done) {
                    MultiModeActivatorService.this.justPreConnect();
                } else {
                    MultiModeActivatorService.this.failWithData(i, s, o);
                }
            }
            
            @Override
            public void onSuccess(Map<String, Object> map) {
                L.d(LOG_TAG, "preConnect onSuccess");
                if (activateDirectly) {
                    MultiModeActivatorService.this.activateByBle();
                } else {
                    // Stored for every caller that passes false, including the 304/404 flow,
                    // although only sendZigbeeJoinWhitelist reads it.
                    state.zigbeeMac = map.get("ZIG_BEE_MAC");
                    HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                    1005)
                    );
                }
            }
        });
    }
    
    /**
     * Copies only device type, homeId, uuid and address into the controller bean, and returns
     * without connecting once the flow has ended.
     */
    private void blePreConnect(OnBleConnectListener onBleConnectListener) {
        if (!this.running.get()) {
            return;
        }
        L.d(LOG_TAG, "blePreConnect");
        BleControllerBean controllerBean = new BleControllerBean();
        MultiModeActivatorBean bean = this.activatorBean;
        controllerBean.deviceType = bean.deviceType;
        controllerBean.homeId = bean.homeId;
        controllerBean.uuid = bean.uuid;
        controllerBean.address = bean.address;
        controllerBean.onBleConnectListener = onBleConnectListener;
        this.blePlugin.getTuyaBleController().preConnect(controllerBean);
    }
    
    /**
     * Issues the same pre-connect with a listener that only logs. Its result never moves the flow
     * forward or ends it, and it does not check the running flag.
     */
    private void justPreConnect() {
        BleControllerBean controllerBean = new BleControllerBean();
        MultiModeActivatorBean bean = this.activatorBean;
        controllerBean.deviceType = bean.deviceType;
        controllerBean.homeId = bean.homeId;
        controllerBean.uuid = bean.uuid;
        controllerBean.address = bean.address;
        controllerBean.onBleConnectListener = new OnBleConnectListener() {
            @Override
            public void onFailure(int i, String s, Object o) {
                L.d(LOG_TAG, "justPreConnect onFailure code" + i + ", msg:" + s);
            }
            
            @Override
            public void onSuccess(Map<String, Object> map) {
                L.d(LOG_TAG, "justPreConnect onSuccess");
            }
        };
        this.blePlugin.getTuyaBleController().preConnect(controllerBean);
    }
    
    /**
     * Reads the device's info over BLE channel 2001. A null result fails with 207009. Otherwise
     * the object is posted as 1007, so busListener runs handleDeviceFound with it.
     */
    private void activateByBle() {
        if (!this.running.get()) {
            return;
        }
        L.d(LOG_TAG, "activateByBle");
        this.blePlugin.getTuyaBleController().revChannel(activatorBean.uuid, 2001, null, new OnBleRevChannelListener() {
            @Override
            public void onFailure(int i, String s) {
                L.d(LOG_TAG, "revChannel onFailure code:" + i + ", msg:" + s);
                MultiModeActivatorService.this.failAndStop(i, s);
            }
            
            @Override
            public void onSuccess(Object o) {
                L.d(LOG_TAG, "revChannel onSuccess");
                if (o == null) {
                    MultiModeActivatorService.this.failAndStop(207009, ErrorMessages.getMessage(207009));
                    return;
                }
                L.d(LOG_TAG, "revChannel onSuccess o:" + JSON.toJSONString(o));
                HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                1007, o)
                );
            }
        });
    }
    
    /**
     * Registers the device with the cloud through activeDmDevice, using the info read over BLE.
     * needSchema and packetMaxSize are kept in state for sendActivatedInfo. A resultCode of
     * WIFI_ACTIVE goes straight to getDeviceById. Any other result posts 1008, so the cloud's
     * answer is first sent back to the device.
     */
    private void handleDeviceFound(Object recvInfo) {
        if (!this.running.get()) {
            return;
        }
        if (!(recvInfo instanceof BleWiFiDeviceBean)) {
            this.failAndStop(207009, ErrorMessages.getMessage(207009));
            return;
        }
        
        BleWiFiDeviceBean deviceInfo = (BleWiFiDeviceBean) recvInfo;
        ActivatorState activatorState = this.state;
        activatorState.needSchema = deviceInfo.needSchema;
        activatorState.packetMaxSize = deviceInfo.packetMaxSize;
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", activatorBean.uuid);
        // An empty or null devId from the device is sent as an empty string.
        params.put("devId", TextUtils.isEmpty(deviceInfo.devId) ? "" : deviceInfo.devId);
        params.put("encryptedAuthKey", deviceInfo.encryptedAuthKey);
        params.put("productKey", deviceInfo.productKey);
        params.put("softVer", deviceInfo.softVer);
        params.put("protocolVer", deviceInfo.protocolVer);
        params.put("baselineVer", deviceInfo.baselineVer);
        params.put("cadVer", deviceInfo.cadVer);
        params.put("cdVer", deviceInfo.cdVer);
        // the device only gets characters 2..9 of a long token
        params.put("token", activatorBean.token.length() >= 10 ? activatorBean.token.substring(2, 10) : activatorBean.token);
        params.put("firmwareKey", deviceInfo.productKeyStr);
        params.put("devAttribute", deviceInfo.devAttribute);
        
        HashMap<String, Object> options = new HashMap<>();
        options.put("isFK", deviceInfo.optionsIsFK);
        options.put("otaChannel", deviceInfo.optionsOtaChannel);
        options.put("udf", deviceInfo.optionsUdf);
        // options and modules are sent as JSON strings, not nested objects. modules always holds
        // exactly one entry built from the device's module fields.
        params.put("options", JSON.toJSONString(options));
        
        ArrayList<Map<String, Object>> modules = new ArrayList<>();
        HashMap<String, Object> module = new HashMap<>();
        module.put("softVer", deviceInfo.modulesSoftVer);
        module.put("otaChannel", deviceInfo.modulesOtaChannel);
        module.put("online", deviceInfo.modulesOnline);
        modules.add(module);
        params.put("modules", JSON.toJSONString(modules));
        
        this.api.activeDmDevice(params, new Business.ResultListener<ActiveDmDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ActiveDmDeviceBean activeBean, String s) {
                L.d(LOG_TAG, "activeDmDevice onFailure errorCode:" + businessResponse.getErrorCode()
                        + ", errorMsg:" + businessResponse.getErrorMsg());
                // Code 207012 carries the server's error code in place of the message, and the
                // device is disconnected.
                MultiModeActivatorService.this.failAndStop(207012, businessResponse.getErrorCode());
            }
            
            @Override
            public void onSuccess(BusinessResponse businessResponse, ActiveDmDeviceBean activeBean, String s) {
                L.d(LOG_TAG, "activeDmDevice onSuccess");
                if ("WIFI_ACTIVE".equals(activeBean.getResultCode())) {
                    MultiModeActivatorService.this.getDeviceById(activeBean.getDevId());
                } else {
                    HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                    1008, activeBean)
                    );
                }
            }
        });
    }
    
    /**
     * Sends the cloud's activation data to the device on channel 1003, adding schema and schemaId
     * only when the device reported needSchema. A failed send removes the device that
     * activeDmDevice returned before failing. A successful send posts 1009 with its devId, which
     * leads to getDeviceById.
     */
    private void sendActivatedInfo(Object recvInfo) {
        if (!this.running.get()) {
            return;
        }
        if (!(recvInfo instanceof ActiveDmDeviceBean)) {
            this.failAndStop(207009, ErrorMessages.getMessage(207009));
            return;
        }
        
        final ActiveDmDeviceBean activeBean = (ActiveDmDeviceBean) recvInfo;
        // Kept in state as well as sent; cleanup clears it with the rest of state.
        this.state.localKey = activeBean.getLocalKey();
        HashMap<String, Object> params = new HashMap<>();
        if (this.state.needSchema) {
            params.put("schema", activeBean.getSchema());
            params.put("schemaId", activeBean.getSchemaId());
        }
        params.put("devId", activeBean.getDevId());
        params.put("capability", activeBean.getCapability());
        params.put("resetFactory", activeBean.getResetFactory());
        params.put("secKey", activeBean.getSecKey());
        params.put("stdTimeZone", activeBean.getStdTimeZone());
        params.put("timeZone", activeBean.getTimeZone());
        params.put("dstIntervals", activeBean.getDstIntervals());
        params.put("localKey", activeBean.getLocalKey());
        params.put("packetMaxSize", this.state.packetMaxSize);
        
        this.blePlugin.getTuyaBleController().sendChannel(activatorBean.uuid, 1003, params, new OnBleSendChannelListener() {
            @Override
            public void onFailure(int i, String s) {
                L.d(LOG_TAG, "sendActivatedInfo onFailure code:" + i + ", msg:" + s);
                MultiModeActivatorService.this.removeDeviceAndFail(activeBean.getDevId(), i, s);
            }
            
            @Override
            public void onSuccess() {
                L.d(LOG_TAG, "sendActivatedInfo onSuccess");
                HandlerTaskManager.getInstance().post(MultiModeActivatorService.this.busKey, new HandlerTaskManager.TaskMessage(
                                1009, activeBean.getDevId())
                );
            }
        });
    }
    
    /**
     * Reached from 1009, from a WIFI_ACTIVE result and from checkOfflineDevExist. It loads the
     * device from the cache manager, pushes its id, name and login key to the BLE controller, adds
     * it to the home, and succeeds without disconnecting. A lookup error fails with 207011,
     * passing the error message rather than the code.
     */
    private void getDeviceById(Object devId) {
        if (!this.running.get()) {
            return;
        }
        if (!(devId instanceof String)) {
            this.failAndStop(207009, ErrorMessages.getMessage(207009));
            return;
        }
        if (this.devicePlugin == null) {
            L.d(LOG_TAG, "devicePlugin is null");
            this.failAndStop(207010, ErrorMessages.getMessage(207010));
            return;
        }
        
        this.devicePlugin.newTuyaDeviceDataCacheManager().getDevice(devId.toString(), new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean bean) {
                L.d(LOG_TAG, "getDevice cacheManager getDevice onSuccess");
                MultiModeActivatorService.this.updateBleController(bean);
                // homeId >= 0 always holds for the 304/404 paths, because their entry checks
                // reject any homeId of zero or below.
                if (MultiModeActivatorService.this.activatorBean.homeId >= 0L) {
                    HomeDeviceHelper.addDeviceToHome(MultiModeActivatorService.this.activatorBean.homeId, bean.devId);
                }
                MultiModeActivatorService.this.succeedWithDevice(bean);
            }
            
            @Override
            public void onError(String s, String s1) {
                L.d(LOG_TAG, "getDevice cacheManager getDevice onError errorCode:" + s + ", errorMessage:" + s1);
                MultiModeActivatorService.this.failAndStop(207011, s1);
            }
        });
    }
    
    /**
     * Unlike the other steps, it has no running check. notifySuccess drops the result if the flow
     * has already ended.
     */
    private void handlePolledDevice(Object recvInfo) {
        if (recvInfo instanceof DeviceBean) {
            DeviceBean bean = (DeviceBean) recvInfo;
            this.updateBleController(bean);
            this.succeedWithDevice(bean);
        }
    }
    
    /**
     * Runs when the 1003 phase-one timer fires. With a device id recorded through 1012, that
     * device is loaded from the cache; otherwise the device info is read over BLE again.
     */
    private void checkOfflineDevExist() {
        if (!this.running.get()) {
            return;
        }
        L.d(LOG_TAG, "checkOfflineDevExist");
        if (TextUtils.isEmpty(this.state.devId)) {
            this.activateByBle();
            return;
        }
        this.getDeviceById((Object) this.state.devId);
    }
    
    /**
     * Success never disconnects here, so the BLE link the controller was just updated with stays
     * open.
     */
    private void succeedWithDevice(DeviceBean bean) {
        this.notifySuccess(bean, false);
    }
    
    /**
     * Reads the cached device for activatorBean.devId. wifiEnableState 2 is the only success. Any
     * other state fails quietly with 207007, even when an MQTT message triggered the query. A
     * lookup error gives 207007 on timeout and 207011 with the error code otherwise.
     */
    private void queryWifiEnableState(final boolean isTimeout) {
        if (!this.running.get()) {
            return;
        }
        this.devicePlugin.newTuyaDeviceDataCacheManager().getDevice(activatorBean.devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean bean) {
                L.d(LOG_TAG, "mqtt listener getDevice onSuccess wifiEnableState:" + bean.getWifiEnableState());
                if (bean.getWifiEnableState() == 2) {
                    MultiModeActivatorService.this.succeedWithDevice(bean);
                } else {
                    MultiModeActivatorService.this.failQuietly(207007, ErrorMessages.getMessage(207007));
                }
            }
            
            @Override
            public void onError(String s, String s1) {
                L.d(LOG_TAG, "mqtt listener getDevice onError devId:" + MultiModeActivatorService.this.activatorBean.devId
                        + ", errorCode:" + s + ", errorMessage:" + s1);
                if (isTimeout) {
                    MultiModeActivatorService.this.failQuietly(207007, ErrorMessages.getMessage(207007));
                } else {
                    MultiModeActivatorService.this.failQuietly(207011, s);
                }
            }
        });
    }
    
    /**
     * Reports the original code and message whether or not the removal succeeds. Without the
     * device plugin it fails at once, without removing anything.
     */
    private void removeDeviceAndFail(String devId, final int code, final String msg) {
        if (this.devicePlugin == null) {
            L.d(LOG_TAG, "devicePlugin is null");
            this.failAndStop(code, msg);
            return;
        }
        this.devicePlugin.newWiFiDeviceInstance(devId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String s1, String s2) {
                L.d(LOG_TAG, "removeDevice onError code:" + s1 + ", error:" + s2);
                MultiModeActivatorService.this.failAndStop(code, msg);
            }
            
            @Override
            public void onSuccess() {
                MultiModeActivatorService.this.failAndStop(code, msg);
            }
        });
    }
    
    /**
     * Targets the controller entry for activatorBean.uuid and passes the device's id, name and
     * derived login key.
     */
    private void updateBleController(DeviceBean bean) {
        BleControllerUpdateBean updateBean = new BleControllerUpdateBean();
        updateBean.devId = bean.devId;
        updateBean.devName = bean.name;
        updateBean.loginKey = this.getLoginKey(bean);
        this.blePlugin.getTuyaBleController().updateControllerBean(activatorBean.uuid, updateBean);
    }
    
    // the login key is the first six characters of the local key
    private String getLoginKey(DeviceBean bean) {
        if (bean == null) {
            return "";
        }
        String localKey = bean.localKey;
        return localKey != null && localKey.length() >= 6 ? localKey.substring(0, 6) : localKey;
    }
    
    /**
     * Reads the gateway from the device plugin's data instance. The device plugin is used without
     * a null check.
     */
    private boolean isZigbeeSubEnabled(String devId) {
        DeviceBean deviceBean = this.devicePlugin.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            L.w(LOG_TAG, "gateway's data is null.");
            return false;
        }
        // Only status 2 counts as enabled; any other status fails the flow with 207024.
        return deviceBean.getZigBeeBleSubEnableStatus() == 2;
    }
}
