/*
 * Runs an EZ-mode network configuration search. Once a token is known, it broadcasts the Wi-Fi
 * credentials through the hardware plugin and then asks the config session every two seconds which
 * devices have registered under that token. Query results come back as handler messages: gateways
 * seen for the first time are reported through onFind, and online gateways are either fetched from
 * the server or, for mesh gateways, reported directly. Progress is written as step names into the
 * ConfigParams step info and also sent to the optional ConfigStepCallback. setSession must be
 * called before restartSearch, and stopSearch sets the destroyed flag that halts the cycle.
 */
package com.tuya.sdk.hardware;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiEzSearchPresenter extends BasePresenter {

    public static final String TAG = "MultiEZSearchNew";
    /**
     * The value 0x17 (23) differs from the session codes 8, 9 and 18, so the one switch in
     * handleMessage can tell a timer tick from a session result.
     */
    public static final int MSG_RETRY_TOKEN = 0x17;
    public SearchListener searchListener;
    public ITuyaHardwarePlugin hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
    public ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    public final ConfigSession searchController;
    public String token;
    public ConfigSessionInfo session;
    public String password;
    public String ssid;
    /**
     * Ids of gateways already included in a "new" batch; only the key's presence is checked, and
     * only stopSearch clears it, so a restart does not report the same gateway as new again.
     */
    public Map<String, Boolean> foundGwIds = new HashMap<>();
    /**
     * Ids of gateways whose online handling has already run. Both restartSearch and stopSearch
     * clear it, so after a restart each online gateway is handled again.
     */
    public Map<String, Boolean> processedGwIds = new HashMap<>();

    /**
     * stopSearch sets this flag and restartSearch clears it. While it is set, handleMessage
     * ignores messages and scheduleTokenRetry posts nothing.
     */
    public boolean destroyed;

    public ConfigStepCallback stepReporter;
    public ConfigParams configParams;

    public MultiEzSearchPresenter(Context context) {
        super(context);
        // The session uses this presenter's handler, so its results come back through
        // handleMessage as messages 8, 9 and 18.
        searchController = new ConfigSessionImpl(TuyaSmartNetWork.getAppContext(), handler);
        configParams = new ConfigParams(new HashMap<>(), new HashMap<>(), new HashMap<>());
        // The same ConfigParams object is given to the session and returned by getConfigParams, so
        // callers read the step info from it.
        searchController.setConfigParams(configParams);
    }

    private void startEzConfig(String token) {
        // Stopping first means startConfig is never called while a broadcast from an earlier token
        // is still running.
        stopEzConfig();
        // Without the hardware plugin no broadcast is sent, but onTokenReceived still starts the
        // polling.
        if (hardwarePlugin != null) {
            L.d(TAG, "start ez config");
            hardwarePlugin.getEZInstance().startConfig(ssid, password, token);
        }
    }

    private void stopEzConfig() {
        if (hardwarePlugin != null) {
            L.d(TAG, "stop ez config");
            hardwarePlugin.getEZInstance().stopConfig();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages still in the queue after stopSearch are dropped here and never reach the base
        // handler.
        if (destroyed) {
            return false;
        }

        // 8: token failure, 9: devices found, 18: error list, MSG_RETRY_TOKEN: poll again with the current token
        switch (message.what) {
            // A failed query records the step and error code. Polling goes on unless the code is
            // "EXPIRE", which ends the cycle until restartSearch is called.
            case 8:
                if (configParams != null) {
                    configParams.getStepInfo().put("step", "token_failure");
                    if (message.obj instanceof Result) {
                        configParams.getStepInfo().put("errorCode", ((Result) message.obj).errorCode);
                    }
                }
                if (stepReporter != null) {
                    final HashMap<String, String> step = SdkHelper.newSingletonMap("step", "token_failure");
                    stepReporter.onStep(null, step);
                }
                if (!TextUtils.equals(((Result) message.obj).getErrorCode(), "EXPIRE")) {
                    scheduleTokenRetry();
                }
                break;
            case MSG_RETRY_TOKEN: {
                if (configParams != null) {
                    configParams.getStepInfo().put("step", "token");
                }
                if (stepReporter != null) {
                    final HashMap<String, String> step = SdkHelper.newSingletonMap("step", "token");
                    stepReporter.onStep(null, step);
                }
                searchController.queryDevices(token);
                break;
            }
            // The next poll is scheduled before the devices are handled, so finding devices does
            // not end the search.
            case 9:
                scheduleTokenRetry();
                onDevicesFound((ArrayList<GwDevResp>) ((Result) message.obj).getObj());
                break;
            case 18: {
                if (searchListener != null) {
                    searchListener.onFindErrorList((List<ConfigErrorRespBean>) ((Result) message.obj).getObj());
                }
                break;
            }
        }
        // Every message that is not dropped above is also passed on to the base presenter.
        return super.handleMessage(message);
    }

    @Override
    public void onDestroy() {
        stopEzConfig();
        searchController.onDestroy();
        stopSearch();
    }

    /**
     * Removing the pending MSG_RETRY_TOKEN stops the timer. With destroyed set, a session reply
     * already in the queue cannot schedule another poll.
     */
    public void stopSearch() {
        foundGwIds.clear();
        processedGwIds.clear();
        destroyed = true;
        stopEzConfig();
        handler.removeMessages(MSG_RETRY_TOKEN);
    }

    public ConfigParams getConfigParams() {
        return configParams;
    }

    public void setStepReporter(ConfigStepCallback stepReporter) {
        this.stepReporter = stepReporter;
        // The session gets the same callback, so its steps and this class's steps go to one
        // receiver.
        searchController.setStepCallback(stepReporter);
    }

    private void notifyDeviceOnline(DeviceBean deviceBean) {
        if (searchListener != null) {
            searchListener.onDevOnline(deviceBean);
        }
    }

    /**
     * Used only for online gateways without a mesh id. It loads the full device through a new
     * cache manager, tagged with the reporter's trace id, and on success reports the device as
     * online.
     */
    private void updateDeviceFromServer(final DeviceBean deviceBean) {
        if (devicePlugin != null) {
            ITuyaDeviceDataCacheManager deviceManager = devicePlugin.newTuyaDeviceDataCacheManager();
            if (configParams != null) {
                configParams.getStepInfo().put("step", "update_device");
            }
            if (stepReporter != null) {
                final HashMap<String, String> step = SdkHelper.newSingletonMap("step", "update_device");
                stepReporter.onStep(null, step);
                deviceManager.setTraceIdAndBizDm(stepReporter.getTraceId(), "device_config_add");
            }
            deviceManager.getDevice(deviceBean.getDevId(),
                    new ITuyaDataCallback<DeviceBean>() {
                        @Override
                        public void onSuccess(DeviceBean deviceBean) {
                            L.d(TAG, "get device info from server success");
                            // The key is looked up under the session's token, not the polled one,
                            // and is saved against the device id as a long.
                            Object key = TuyaCache.getInstance().getKey(session.getToken());
                            if (key != null) {
                                DeviceKeyCache.saveTokenKey(((long) key), deviceBean.getDevId());
                            }
                            notifyDeviceOnline(deviceBean);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.d(TAG, "get device info from server error");

                            if (configParams != null) {
                                configParams.getStepInfo().put("step", "update_device_failure");
                                configParams.getStepInfo().put("errorCode", errorCode);
                            }
                            if (stepReporter != null) {
                                final HashMap<String, String> step = SdkHelper.newSingletonMap("step", "update_device_failure");
                                stepReporter.onStep(null, step);
                                deviceManager.setTraceIdAndBizDm(stepReporter.getTraceId(), "device_config_add");
                            }
                        }
                    }
            );
        }

        // The location update is independent of the plugin check above and runs whenever both
        // latitude and longitude are non-empty.
        if (!TextUtils.isEmpty(TuyaBaseSdk.getLatitude()) && !TextUtils.isEmpty(TuyaBaseSdk.getLongitude())) {
            ActivatorApi api = new ActivatorApi();
            api.updateLocation(deviceBean.getDevId());
        }
    }

    /**
     * Example: poll 1 returns A offline and B online without a mesh id. Then found is [A, B],
     * onFind gets both, B is fetched, and A records "online". Poll 2 returns both online: found is
     * empty, so onFind is not called, and only A is handled.
     */
    private void onDevicesFound(ArrayList<GwDevResp> gatewayDevs) {
        if (devicePlugin == null) {
            return;
        }
        if (gatewayDevs == null || gatewayDevs.size() == 0) {
            return;
        }

        ArrayList<GwDevResp> found = new ArrayList<>();
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (GwDevResp gatewayDetailBean : gatewayDevs) {
            final String gwId = gatewayDetailBean.getGwId();
            DeviceBean deviceBean = devicePlugin.getDevListCacheManager().gwToDeviceBean(gatewayDetailBean);
            if (foundGwIds.get(gwId) == null) {
                found.add(gatewayDetailBean);
                foundGwIds.put(gwId, true);
            }
            if (gatewayDetailBean.getIsOnline()) {
                if (processedGwIds.get(gwId) == null) {
                    // A mesh gateway skips the server fetch. It is reported at once, and its mesh
                    // id to gateway id mapping is stored.
                    if (TextUtils.isEmpty(gatewayDetailBean.getMeshId())) {
                        updateDeviceFromServer(deviceBean);
                    } else {
                        notifyDeviceOnline(deviceBean);
                        DeviceKeyCache.saveMeshGateway(gatewayDetailBean.getMeshId(), gatewayDetailBean.getGwId());
                    }
                    processedGwIds.put(gwId, true);
                }
            } else {
                // An offline gateway only records a step. It is not marked as processed, so a
                // later poll handles it once it is online.
                if (configParams != null) {
                    configParams.getStepInfo().put("step", "online");
                }
                if (stepReporter != null) {
                    final HashMap<String, String> step = SdkHelper.newSingletonMap("step", "online");
                    stepReporter.onStep(null, step);
                }
            }
            deviceBeans.add(deviceBean);
        }
        // deviceBeans holds every gateway from this poll, not only the new ones. It is sent only
        // when at least one gateway is new.
        if (searchListener != null && !found.isEmpty()) {
            searchListener.onFind(deviceBeans);
        }
    }

    public void restartSearch() {
        destroyed = false;
        // session must already be set. An empty token starts nothing, yet the flag and the
        // processed map are still reset.
        String validToken = session.getToken();
        if (!TextUtils.isEmpty(validToken)) {
            onTokenReceived(new ActiveTokenBean(validToken));
        }
        processedGwIds.clear();
    }

    private void onTokenReceived(ActiveTokenBean tokenBean) {
        token = tokenBean.getToken();
        // The broadcast payload is region, token and secret joined together, while polling uses
        // the token alone.
        startEzConfig(TuyaSmartNetWork.getRegion() + tokenBean.getToken() + tokenBean.getSecret());
        scheduleTokenRetry();
    }

    /**
     * This is the only place that posts MSG_RETRY_TOKEN: one query every 2000 ms on the handler.
     */
    private void scheduleTokenRetry() {
        if (destroyed) {
            return;
        }
        // This forms a loop: the retry message triggers a query, and its result (8 or 9) comes
        // back here to schedule the next one.
        handler.sendEmptyMessageDelayed(MSG_RETRY_TOKEN, 2000);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * The ssid and password are copied now. Later broadcasts use these copies, while restartSearch
     * reads the token from the session itself.
     */
    public void setSession(ConfigSessionInfo session) {
        this.session = session;
        password = session.getPassword();
        ssid = this.session.getSsid();
    }

    /**
     * onFind fires once per poll that contains new gateways, onDevOnline fires once per online
     * gateway in each search cycle, and onFindErrorList relays message 18.
     */
    public interface SearchListener {
        void onFind(List<DeviceBean> deviceBeanList);

        void onDevOnline(DeviceBean deviceBean);

        void onFindErrorList(List<ConfigErrorRespBean> configErrorRespBeans);
    }
}
