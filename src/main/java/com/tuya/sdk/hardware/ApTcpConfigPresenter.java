/*
 * Activates a wired device by token and follows it until the server reports it online. start()
 * keeps the token, asks the server for an init key and passes the device ID, token and any init
 * key to the wired config plugin. It then posts message 23 every 2 seconds, and each one makes the
 * config session look up devices by that token. The session answers through this handler, and
 * gateway lists are deduplicated by gwId before the listener hears of them. The first gateway seen
 * online ends the run through cancel(), and each step is written to the shared ConfigState and,
 * when set, the tracer.
 */
package com.tuya.sdk.hardware;

import android.os.Message;
import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.config.bean.InitKeyBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IGwConfigListener;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.interior.hardware.ITuyaWiredConfig;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApTcpConfigPresenter extends BasePresenter implements IConfig {
    /**
     * Code for the 2-second token poll. handleMessage, cancel and scheduleTokenRetry use the
     * literal 23, so they must stay equal to this value.
     */
    public static final int MSG_RETRY_TOKEN = 23;
    public static final String TAG = "ApConfigTCP";
    /**
     * Set by cancel() and cleared by start(). While true, handleMessage drops every message and
     * scheduleTokenRetry posts nothing.
     */
    public boolean cancelled;
    public final String devId;
    public ConfigState configState;
    public ConfigParams configParams;
    public final ConfigSession configSession;
    public final ActivatorApi initKeyManager = new ActivatorApi();
    /**
     * gwIds already counted as found in this run. cancel() clears it, so after a restart the same
     * gateways count as new again.
     */
    public Map<String, Boolean> addedGwIds;
    /**
     * gwIds whose online handling has already run, so a gateway that stays online across several
     * polls is handled only once.
     */
    public Map<String, Boolean> onlineGwIds;
    public ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    /**
     * Stays null when the hardware plugin is absent. startWithToken then skips the init-key
     * request and the wired start, and only polls.
     */
    public ITuyaWiredConfig wiredConfig;
    public ITuyaHardwarePlugin hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
    public final IGwConfigListener gwConfigListener;
    /**
     * Token kept by startWithToken and sent again by every message-23 poll.
     */
    public String token;
    public ConfigStepCallback tracer;

    public ApTcpConfigPresenter(ConfigParams configParams) {
        this.configParams = configParams;
        this.devId = configParams.getDevId();
        this.gwConfigListener = configParams.getGwConfigListener();
        // The session is given this presenter's handler, so its results come back as messages to
        // handleMessage.
        this.configSession = new ConfigSessionImpl(TuyaSmartNetWork.getAppContext(), this.handler);
        this.addedGwIds = new HashMap();
        this.onlineGwIds = new HashMap();
        ITuyaHardwarePlugin iTuyaHardwarePlugin = this.hardwarePlugin;
        if (iTuyaHardwarePlugin != null) {
            this.wiredConfig = iTuyaHardwarePlugin.getWareConfigInstance();
        }
        ConfigState state = new ConfigState(new HashMap(), new HashMap(), new HashMap());
        this.configState = state;
        // Both this presenter and the session write step values into this one ConfigState
        // instance.
        this.configSession.setConfigState(state);
    }

    public ConfigState getConfigState() {
        return this.configState;
    }

    /**
     * Reporting the first online device also cancels the run, which stops the wired config and
     * pending polls.
     */
    private void notifyDeviceOnline(DeviceBean deviceBean) {
        IGwConfigListener iGwConfigListener = this.gwConfigListener;
        if (iGwConfigListener != null) {
            iGwConfigListener.onDevOnline(deviceBean);
        }
        cancel();
    }

    /**
     * Runs only when the device plugin exists. If the fetch succeeds, the run ends through
     * notifyDeviceOnline. If it fails, only the failure step and error code are recorded; the run
     * is not cancelled, and since the gwId is already marked online the fetch is not tried again.
     */
    private void fetchDeviceInfo(final DeviceBean deviceBean) {
        ITuyaDevicePlugin iTuyaDevicePlugin = this.devicePlugin;
        if (iTuyaDevicePlugin != null) {
            ITuyaDeviceDataCacheManager cacheManager = iTuyaDevicePlugin.newTuyaDeviceDataCacheManager();
            ConfigState state = this.configState;
            if (state != null) {
                state.getStepParams().put("step", "update_device");
            }
            if (this.tracer != null) {
                HashMap params = SdkHelper.newSingletonMap("step", "update_device");
                this.tracer.report(null, params);
                // Tags the cache manager with this config's trace ID so the fetch is reported
                // under the same trace.
                cacheManager.setTraceIdAndBizDm(this.tracer.getTraceId(), "device_config_add");
            }
            cacheManager.getDevice(deviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean2) {
                    L.d(ApTcpConfigPresenter.TAG, "get device info from server success");
                    ApTcpConfigPresenter.this.notifyDeviceOnline(deviceBean2);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.d(ApTcpConfigPresenter.TAG, "get device info from server error");
                    if (ApTcpConfigPresenter.this.getConfigState() != null) {
                        ApTcpConfigPresenter.this.getConfigState().getStepParams().put("step", "update_device_failure");
                        ApTcpConfigPresenter.this.getConfigState().getStepParams().put("errorCode", errorCode);
                    }
                    if (ApTcpConfigPresenter.this.tracer != null) {
                        HashMap params = SdkHelper.newSingletonMap("step", "update_device_failure");
                        ApTcpConfigPresenter.this.tracer.report(null, params);
                    }
                }
            });
            // The location is sent only when both latitude and longitude are non-empty, and it is
            // sent whatever the fetch result is.
            if (TextUtils.isEmpty(TuyaBaseSdk.getLatitude()) || TextUtils.isEmpty(TuyaBaseSdk.getLongitude())) {
                return;
            }
            new ActivatorApi().reportLocation(deviceBean.getDevId());
        }
    }

    /**
     * Gives the same callback to the session so that both report into one trace.
     */
    public void setTracer(ConfigStepCallback configStepCallback) {
        this.tracer = configStepCallback;
        this.configSession.setTracer(configStepCallback);
    }

    /**
     * Gateways without a mesh ID have their full device data fetched first. Mesh gateways are
     * reported online at once with the converted bean. Offline gateways record the "online" step,
     * meaning the run is still waiting for them.
     */
    private void handleGwDevices(ArrayList<GwDevResp> arrayList) {
        IGwConfigListener iGwConfigListener;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        ArrayList<GwDevResp> arrayList2 = new ArrayList();
        ArrayList<DeviceBean> arrayList3 = new ArrayList();
        for (GwDevResp gwDevResp : arrayList) {
            String gwId = gwDevResp.getGwId();
            DeviceBean deviceBeanGwToDeviceBean = this.devicePlugin.getDevListCacheManager().gwToDeviceBean(gwDevResp);
            if (this.addedGwIds.get(gwId) == null) {
                arrayList2.add(gwDevResp);
                this.addedGwIds.put(gwId, true);
            }
            if (gwDevResp.getIsOnline()) {
                if (this.onlineGwIds.get(gwId) == null) {
                    if (TextUtils.isEmpty(gwDevResp.getMeshId())) {
                        fetchDeviceInfo(deviceBeanGwToDeviceBean);
                    } else {
                        notifyDeviceOnline(deviceBeanGwToDeviceBean);
                    }
                    this.onlineGwIds.put(gwId, true);
                }
            } else {
                ConfigState state = this.configState;
                if (state != null) {
                    state.getStepParams().put("step", "online");
                }
                ConfigStepCallback configStepCallback = this.tracer;
                if (configStepCallback != null) {
                    HashMap params = SdkHelper.newSingletonMap("step", "online");
                    configStepCallback.report(null, params);
                }
            }
            // Every converted bean in the batch is collected, not only new ones. For example, with
            // A seen before and B new, onFind receives both A and B.
            arrayList3.add(deviceBeanGwToDeviceBean);
        }
        // onFind fires only when a listener is set and the batch held at least one gwId not seen
        // before.
        if (this.gwConfigListener == null || arrayList2.isEmpty() || (iGwConfigListener = this.gwConfigListener) == null) {
            return;
        }
        iGwConfigListener.onFind(arrayList3);
    }

    @Override
    public void cancel() {
        stopBindCommand();
        this.addedGwIds.clear();
        this.onlineGwIds.clear();
        this.cancelled = true;
        // Drops any queued poll so the session is not asked again after cancelling.
        this.handler.removeMessages(23);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages that arrive after cancel(), including results already queued, are ignored.
        if (this.cancelled) {
            return false;
        }
        int i = message.what;
        if (i != 8) {
            if (i != 9) {
                if (i != 18) {
                    if (i == 23) {
                        ConfigState state = this.configState;
                        if (state != null) {
                            state.getStepParams().put("step", "token");
                        }
                        ConfigStepCallback configStepCallback = this.tracer;
                        if (configStepCallback != null) {
                            HashMap params = SdkHelper.newSingletonMap("step", "token");
                            configStepCallback.report(null, params);
                        }
                        // Asks the session to look up devices by the stored token.
                        this.configSession.startWithToken(this.token);
                    }
                } else {
                    IGwConfigListener iGwConfigListener = this.gwConfigListener;
                    if (iGwConfigListener != null) {
                        iGwConfigListener.onFindErrorList((List) ((Result) message.obj).getObj());
                    }
                }
            } else {
                // The next poll is queued before the list is handled, so a cancel() triggered
                // inside handleGwDevices still removes it.
                scheduleTokenRetry();
                handleGwDevices((ArrayList) ((Result) message.obj).getObj());
            }
        } else {
            // A token lookup failure is recorded as "token_failure", with the Result's error code
            // when the message carries one.
            ConfigState state = this.configState;
            if (state != null) {
                state.getStepParams().put("step", "token_failure");
                if (message.obj instanceof Result) {
                    state.getStepParams().put("errorCode", ((Result) message.obj).errorCode);
                }
            }
            ConfigStepCallback configStepCallback = this.tracer;
            if (configStepCallback != null) {
                HashMap params = SdkHelper.newSingletonMap("step", "token_failure");
                configStepCallback.report(null, params);
            }
            // An "EXPIRE" error stops polling for good; any other error tries again in 2 seconds.
            if (!TextUtils.equals(((Result) message.obj).getErrorCode(), "EXPIRE")) {
                scheduleTokenRetry();
            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void onDestroy() {
        // The session is destroyed first, then cancel() stops the wired config and clears this
        // presenter's state.
        this.configSession.onDestroy();
        cancel();
    }

    @Override
    public void start() {
        this.cancelled = false;
        String token = this.configParams.getToken();
        // With an empty token, start() does nothing: no wired start, no poll and no start time.
        if (!TextUtils.isEmpty(token)) {
            startWithToken(new ActiveTokenBean(token));
            ConfigState state = this.configState;
            if (state != null) {
                state.setStartTime(System.currentTimeMillis());
            }
        }
    }

    private void scheduleTokenRetry() {
        if (this.cancelled) {
            return;
        }
        // Posts the poll 2000 ms ahead. The handler's 23 branch carries out the poll and, after a
        // result, queues the next one.
        this.handler.sendEmptyMessageDelayed(23, 2000L);
    }

    private void startWithToken(ActiveTokenBean activeTokenBean) {
        this.token = activeTokenBean.getToken();
        // The init-key request runs asynchronously. Both outcomes start the wired config; a
        // failure starts it without an init key.
        if (this.wiredConfig != null) {
            this.initKeyManager.getInitKey(this.devId, new Business.ResultListener<InitKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, InitKeyBean initKeyBean, String str) {
                    L.d(ApTcpConfigPresenter.TAG, "getInitKey onFailure errorCode:" + businessResponse.getErrorCode() + ", errorMsg:" + businessResponse.getErrorMsg());
                    ApTcpConfigPresenter.this.wiredConfig.startConfig(TuyaBaseSdk.getApplication(), ApTcpConfigPresenter.this.devId, ApTcpConfigPresenter.this.configParams.getToken());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, InitKeyBean initKeyBean, String str) {
                    L.d(ApTcpConfigPresenter.TAG, "getInitKey onSuccess initKey:" + initKeyBean.getInitKey());
                    ApTcpConfigPresenter.this.wiredConfig.startConfig(TuyaBaseSdk.getApplication(), ApTcpConfigPresenter.this.devId, ApTcpConfigPresenter.this.configParams.getToken(), initKeyBean.getInitKey());
                }
            });
        }
        // Polling starts at once and does not wait for the init-key response.
        scheduleTokenRetry();
    }

    private void stopBindCommand() {
        // Called from cancel(), so every cancel also stops the wired plugin's config, if there is
        // one.
        L.d(TAG, "stopSendBindCommand");
        ITuyaWiredConfig iTuyaWiredConfig = this.wiredConfig;
        if (iTuyaWiredConfig != null) {
            iTuyaWiredConfig.stopConfig();
        }
    }
}
