/*
 * Drives one access-point activation of a device on the inherited message handler. startSearch
 * gives the Wi-Fi ssid, the password and a string joined from region, token and secret to the AP
 * hardware plugin, notes the current SSID and starts asking tokenRequester for gateways every 2
 * seconds. A non-empty list binds its first gateway through gwBindListener, while an empty list or
 * a failure other than EXPIRE schedules another poll. Network-status events that show the phone on
 * a different SSID than at start make it rejoin the configured network. setActiveToken must run
 * before startSearch, because both the start and every poll read the token.
 */
package com.tuya.sdk.hardware;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.tuya.smart.interior.log.ITuyaLogPlugin;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.HashMap;

public class ApSearcher extends ActivatorBaseHandler implements NetWorkStatusEvent, IDeviceHardwareConfigListener {
    public static final String TAG = "APSearchUDP";
    public static final int MSG_NETWORK_CHANGED = 1;
    public static final int MSG_GET_GW_LIST = 23;
    /**
     * Set by stopSearch and cleared by startSearch; while it is true, handleMessage ignores every
     * message and does not pass it to the base handler.
     */
    public volatile boolean searching = false;
    /**
     * SSID the phone was on when startSearch ran; onEvent compares later SSIDs against it.
     */
    public String apSsid;
    public ApConfigHost apConfigParams;
    /**
     * True from startSearch until stopSearch or a handled network change; onEvent only reacts
     * while it is true.
     */
    public boolean flag;
    public String ssid;
    public String password;
    /**
     * Built with the inherited handler; its callback is whichever of setConfigState or
     * setTokenCallback ran last.
     */
    public final ConfigSession tokenRequester;
    public ITuyaHardwarePlugin mHardwareInstance;
    public ConfigStepCallback tokenCallback;
    public ConfigState configState;
    public ActiveTokenBean token;
    public ITuyaLogPlugin logPlugin;

    public ApSearcher(ApConfigHost apConfigParams) {
        super(apConfigParams.getContext());
        // Either plugin service may come back null, and each use below is guarded.
        mHardwareInstance = PluginManager.service(ITuyaHardwarePlugin.class);
        logPlugin = PluginManager.service(ITuyaLogPlugin.class);
        ssid = apConfigParams.getSsid();
        password = apConfigParams.getPassword();
        this.apConfigParams = apConfigParams;
        tokenRequester = new ConfigSessionImpl(TuyaSmartNetWork.getAppContext(), handler);
        flag = false;
        // Registered here for network-status events; onDestroy unregisters.
        TuyaBaseSdk.getEventBus().register(this);
    }

    private void scheduleGetGwList() {
        L.d(TAG, "getGWListLoop");
        // Every retry of the gateway request goes through this 2000 ms delay.
        handler.sendEmptyMessageDelayed(MSG_GET_GW_LIST, 2000);
    }

    public void setConfigState(ConfigState configState) {
        this.configState = configState;
        tokenRequester.setCallback(configState);
    }

    @Override
    public void stopSearch() {
        L.d(TAG, "stop search...");
        searching = true;
        flag = false;
        if (mHardwareInstance != null) {
            mHardwareInstance.getAPInstance().stopConfig();
        }
        if (mHardwareInstance != null) {
            mHardwareInstance.getHardwareInstance().unRegisterDevConfigListener(this);
        }
        // Only pending polls are removed; a queued network-change message stays but is ignored
        // because searching is now true.
        handler.removeMessages(MSG_GET_GW_LIST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (searching) {
            return false;
        }
        switch (msg.what) {
            // Clears flag so later events stop posting, stops AP config and reconnects to the
            // configured ssid.
            case MSG_NETWORK_CHANGED:
                L.d(TAG, "network changed and start bind device...");
                flag = false;
                if (mHardwareInstance != null) {
                    mHardwareInstance.getAPInstance().stopConfig();
                }
                WiFiUtil.enableNetwork(apConfigParams.getContext(), apConfigParams.getSsid());
                break;
            // Forwards the result object as JSON to the connect listener under error code 1007.
            case 18:
                IApConnectListener apConnectListener = apConfigParams.getConnectListener();
                if (apConnectListener != null) {
                    apConnectListener.onActiveError("1007", JSON.toJSONString(((Result) msg.obj).getObj()));
                }
                break;
            case 9:
                try {
                    // A non-empty list binds only the first entry's gateway id, and an empty one
                    // schedules another poll in 2 s; an object of another type ends in the catch
                    // and no further poll is scheduled.
                    ArrayList devices = (ArrayList) ((Result) msg.obj).getObj();
                    if (devices.size() > 0) {
                        L.d(TAG, "bind gateway starting...");
                        if (gwBindListener != null) {
                            gwBindListener.onGwBind(((GwDevResp) devices.get(0)).getGwId());
                        }
                    } else {
                        scheduleGetGwList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Marks the step as token_failure in configState and tokenCallback, then polls again
            // unless the error code is EXPIRE, which ends the loop.
            case 8:
                if (configState != null) {
                    configState.getParams().put("step", "token_failure");
                    if (msg.obj instanceof Result) {
                        configState.getParams().put("errorCode", ((Result) msg.obj).errorCode);
                    }
                }
                if (tokenCallback != null) {
                    HashMap params = SdkHelper.newSingletonMap("step", "token_failure");
                    tokenCallback.reportStep(null, params);
                }
                if (!TextUtils.equals(((Result) msg.obj).getErrorCode(), "EXPIRE")) {
                    scheduleGetGwList();
                }
                break;
            // Reports step token, then asks tokenRequester with the stored token, so
            // setActiveToken must already have run.
            case MSG_GET_GW_LIST:
                if (configState != null) {
                    configState.getParams().put("step", "token");
                }
                if (tokenCallback != null) {
                    HashMap params = SdkHelper.newSingletonMap("step", "token");
                    tokenCallback.reportStep(null, params);
                }
                tokenRequester.requestToken(token.getToken());
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Tears down in order: requester, event subscription, search state, then pending
        // network-change messages, before the base cleanup.
        tokenRequester.onDestroy();
        TuyaBaseSdk.getEventBus().unregister(this);
        stopSearch();
        handler.removeMessages(1);
        super.onDestroy();
    }

    public void setTokenCallback(ConfigStepCallback callback) {
        tokenCallback = callback;
        tokenRequester.setCallback(callback);
    }

    public void setActiveToken(ActiveTokenBean token) {
        this.token = token;
    }

    @Override
    public void startSearch() {
        L.d(TAG, "start search...");
        if (mHardwareInstance != null) {
            mHardwareInstance.getHardwareInstance().registerDevConfigListener(this);
        }
        searching = false;
        flag = true;
        if (mHardwareInstance != null) {
            // The third argument joins region, token and secret with no separator, e.g. region AY,
            // token ab12 and secret cd34 give AYab12cd34.
            mHardwareInstance.getAPInstance().startConfig(TuyaBaseSdk.getApplication(), ssid, password, TuyaSmartNetWork.getRegion() + token.getToken() + token.getSecret(), this);
        }
        // Read after config has started; onEvent compares later SSIDs against it.
        apSsid = WiFiUtil.getCurrentSSID(TuyaSmartSdk.getApplication());
        scheduleGetGwList();
    }

    @Override
    public void onDevConfigResult(String deviceId) {

    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        L.d(TAG, "cur ssid name...." + WiFiUtil.getCurrentSSID(apConfigParams.getContext()) + " apSsid: " + apSsid);
        // Each event with a differing SSID posts its own network-change message after 500 ms.
        if (flag) {
            String ssid = WiFiUtil.getCurrentSSID(apConfigParams.getContext());
            if (!TextUtils.equals(apSsid, ssid)) {
                handler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGED, 500);
            }
        }
    }

    /**
     * Parses ret as JSON with type and errc, logs it, acks the version and type, then stops AP
     * config; parse errors, or a missing errc that unboxes null, are only logged.
     */
    @Override
    public void onDevConfigResult(int version, String ret) {
        if (TextUtils.isEmpty(ret)) {
            L.d(TAG, "ret is null.");
            return;
        }
        L.d(TAG, "onDevConfigResult version:" + version + ", ret:" + ret);
        try {
            JSONObject object = JSON.parseObject(ret);
            String type = object.getString("type");
            int errorCode = object.getInteger("errc");

            if (logPlugin != null) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("device_config_log", object);
                result.put("APErrorCode", errorCode);
                logPlugin.event("f4f2a110cb793fab83aa6a9ecb3ddbe3", result);
            }

            if (mHardwareInstance != null) {
                mHardwareInstance.getAPInstance().ackUpdate(version, type);
                mHardwareInstance.getAPInstance().stopConfig();
                // An errc of 0 counts as success and reports nothing here.
                if (errorCode != 0) {
                    IApConnectListener apConnectListener = apConfigParams.getConnectListener();
                    if (apConnectListener != null) {
                        apConnectListener.onActiveError(String.valueOf(errorCode), "");
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }
}
