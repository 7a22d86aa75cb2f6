/*
 * Runs one round of adding sub-devices through a gateway. start looks up the gateway bean,
 * registers for hardware frames, two MQTT bean types and gateway sub-device events, schedules a
 * timeout and a sub-device list poll, then sends the enable command, by MAC when the builder has
 * one. Results come through onSubDevAdded, onResult and the timeout message, each reported to the
 * builder's listener and, at most once each for success and failure, to trace and reporter. stop
 * undoes the registrations, resends the enable command with time 0 and cancels pending messages.
 */
package com.tuya.sdk.hardware;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.device.utils.SandRMap;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.IDeviceHardwareResponseListener;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.interior.device.confusebean.MQ_201_EnableWifiSuccessBean;
import com.tuya.smart.interior.device.confusebean.Protocol_33_Bean;
import com.tuya.smart.interior.device.confusebean.SandO;
import com.tuya.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.interior.log.ITuyaLogPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子设备激活器
 */
public class SubDevActivatorImpl implements ITuyaActivator, ISubDevListener, IDeviceHardwareResponseListener,IDeviceMqttProtocolListener {

    public static final String TAG = "TuyaSubDevActivatorImpl";

    /**
     * what codes for the main-looper handler below; start posts both and cancelTimeouts removes
     * both.
     */
    public static final int MSG_TIMEOUT = 1;
    public static final int MSG_POLL_SUB_DEV = 2;

    public final TuyaGwSubDevActivatorBuilder mBuilder;
    public final ITuyaSmartActivatorListener mListener;
    public final long mTimeoutMillis;
    public ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    /**
     * Guards start and stop so each runs its setup or teardown once per round.
     */
    public boolean started;
    /**
     * Server time taken at start; the sub-device poll skips beans whose time is not after it.
     */
    public long startTime;

    public ITuyaGateway gateway;
    public DeviceBean gatewayDevice;

    public ConfigStepCallback reporter;
    public ConfigState trace;
    public ITuyaLogPlugin logPlugin = PluginManager.service(ITuyaLogPlugin.class);

    /**
     * Ids already passed to onActiveSuccess; keeps each sub-device to one success callback and
     * ends the poll scan.
     */
    public List<String> addedDevIds = new ArrayList<>();
    /**
     * Set when the gateway answers enable-wifi with error code 1, so a later timeout reports step
     * dev_over_limit with errorCode 7.
     */
    public boolean overLimit = false;

    public ActivatorApi requester;
    /**
     * Used as a set of Protocol_33 uuids already queried.
     */
    public Map<String, String> handledUuids;
    /**
     * Sent with the log events; start switches it to the sigmesh value when the gateway has sig
     * mesh config.
     */
    public String configType = "wifi_config_subdevice";
    /**
     * Bound to the main looper, so timeout and poll handling run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    // stop comes first so listeners are unregistered before the error callback; it
                    // returns at once if the round already stopped.
                    stop();
                    if (mListener != null) {
                        mListener.onError("1006", "time out");

                        // Failure tracing sits under the non-null listener check, and the reported
                        // flags allow at most one failure event per trace and reporter.
                        if(trace != null && !trace.isFailureReported()){
                            trace.setFailureReported(true);
                            if(overLimit){
                                trace.getFailureParams().put("step", "dev_over_limit");
                                trace.getFailureParams().put("errorCode", "7");
                            }
                            trace.getFailureParams().put("type", configType);
                            trace.getFailureParams().put("currentTime", "" + System.currentTimeMillis());
                            if(logPlugin != null) {
                                logPlugin.event("f22f53893cedc95aa34844b792f341ba", trace.getFailureParams());
                            }
                        }

                        if (reporter != null && !reporter.isFailureReported()) {
                            reporter.setFailureReported(true);

                            Map<String, Object> params = new HashMap<>();
                            params.put("config_result", "failure");
                            reporter.reportResult(params, null);
                        }
                    }
                    break;
                case MSG_POLL_SUB_DEV:
                    if (null == devicePlugin) {
                        break;
                    }
                    ITuyaDeviceDataCacheManager cacheManager = devicePlugin.newTuyaDeviceDataCacheManager();
                    // Marks step sub_dev_recv in reporter and trace before the fetch.
                    if (reporter != null) {
                        Map<String, Object> step = SdkHelper.newSingletonMap("step", "sub_dev_recv");
                        reporter.reportStep(null, step);
                        cacheManager.setTraceIdAndBizDm(reporter.getTraceId(), "device_config_add");
                    }
                    if(trace != null){
                        trace.getFailureParams().put("step", "sub_dev_recv");
                    }
                    // Fetches the gateway's sub-devices from the cache; beans not newer than
                    // startTime are skipped, the scan stops at the first id already in
                    // addedDevIds, and each other bean goes to DeviceKeyCache.onSubDevFound.
                    // Errors are ignored.
                    cacheManager.getSubDevList(mBuilder.getDevId(), new ITuyaDataCallback<List<DeviceBean>>() {
                        @Override
                        public void onSuccess(List<DeviceBean> deviceBeans) {
                            for (DeviceBean deviceBean : deviceBeans) {
                                L.d(TAG, "deviceBean: " + deviceBean.getTime());
                                if (deviceBean.getTime() <= startTime) {
                                    continue;
                                }
                                if (addedDevIds.contains(deviceBean.getDevId())) {
                                    break;
                                }
                                DeviceKeyCache.onSubDevFound(mBuilder.getDevId(), deviceBean.getDevId());
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public SubDevActivatorImpl(TuyaGwSubDevActivatorBuilder builder) {
        this.mBuilder = builder;
        // A gateway id is required; an empty one fails construction with IllegalArgumentException.
        if (TextUtils.isEmpty(mBuilder.getDevId())) {
            throw new IllegalArgumentException("deviceId is null");
        }
        mListener = builder.getListener();
        requester = new ActivatorApi();
        handledUuids = new HashMap<>();
        mTimeoutMillis = builder.getTimeOut();
        trace = new ConfigState(new HashMap<String, Object>(), new HashMap<String, Object>(), new HashMap<String, Object>());
        reporter = new ConfigStepCallback();
    }

    @Override
    public void onDestroy() {
        stop();
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        startTime = TimeStampManager.instance().getCurrentTimeStamp();
        gatewayDevice = devicePlugin.getDataInstance().getDeviceBean(mBuilder.getDevId());
        // Without a gateway bean the round ends with error 1001 before any listener or message is
        // set up.
        if (null == gatewayDevice) {
            L.d(TAG, "gw deviceBean is null");
            if (null != mListener) {
                mListener.onError("1001", "deviceBean == null");
            }
            return;
        } else {
            L.d(TAG, "config start");
            if (null != devicePlugin) {
                devicePlugin.getSyteNoDeviceInstance().registerDeviceHardwareResponseListener(
                        FrameTypeEnum.ENABLE_WIFI.getType(), this);
                devicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_201_EnableWifiSuccessBean.class,this);
                devicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(Protocol_33_Bean.class,this);
                gateway = devicePlugin.newGatewayInstance(mBuilder.getDevId());
                gateway.registerSubDevListener(this);
            }
            // Example: a 100000 ms timeout schedules the poll at 92000 ms and opens the gateway
            // for 100 seconds. Timeouts under 8 s give a negative delay, which Handler treats as
            // zero.
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeoutMillis);
            handler.sendEmptyMessageDelayed(MSG_POLL_SUB_DEV, (mTimeoutMillis - 8 * 1000));

            if (TextUtils.isEmpty(mBuilder.getSubDevMac())) {
                enableWifi((int) (mTimeoutMillis / 1000));
            } else {
                enableWifiByMac((int) (mTimeoutMillis / 1000));
            }
            // Set after the enable command but before the start event and reporter start, so those
            // carry the sigmesh type.
            if (null != gatewayDevice && gatewayDevice.hasConfigSigMesh()) {
                configType = "wifi_config_sigmesh_subdevice";
            }
            Map<String, Object> params = new HashMap<>();
            params.put("type", configType);
            if(logPlugin != null) {
                logPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", params);
            }

            if(trace != null){
                trace.setStartTime(System.currentTimeMillis());
            }

            if (reporter != null) {
                Map<String, Object> params2 = new HashMap<>();
                params2.put("type", configType);
                reporter.reportStart(params2, null);
            }
        }
    }

    @Override
    public void stop() {
        // A second stop, or a stop before any start, does nothing.
        if (!started) {
            return;
        }
        started = false;
        if (null != gateway) {
            gateway.onDestroy();
        }
        if (null != devicePlugin) {
            devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceHardwareResponseListener(this);
            devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_201_EnableWifiSuccessBean.class,this);
            devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(Protocol_33_Bean.class,this);
        }
        // Resends the enable command with time 0, which also skips the act_sub_dev step reporting.
        enableWifi(0);
        cancelTimeouts();
        handledUuids.clear();
    }

    /**
     * 开启网关配网
     *
     * @param timeOut 网关开启配网时间
     */
    private void enableWifi(int timeOut) {
        // Only a non-zero time counts as a config step; the call from stop passes 0.
        if (timeOut != 0) {
            if(trace != null){
                trace.getFailureParams().put("step", "act_sub_dev");
            }
            if (reporter != null) {
                Map<String, Object> step0 = SdkHelper.newSingletonMap("step", "act_sub_dev");
                reporter.reportStep(null, step0);
            }
        }

        ITuyaMqttPlugin mqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        // The cloud path needs the gateway online and a real MQTT connection; otherwise the
        // command goes over the local channel.
        if (gatewayDevice != null && gatewayDevice.getIsOnline()
                && mqttPlugin != null
                && mqttPlugin.getMqttServerInstance().isRealConnect()) {
            SdkHelper.logWithInt("enableWifi by cloud time: ", timeOut, TAG);
            enableWifiByCloud(timeOut);
        } else {
            SdkHelper.logWithInt("enableWifi by local time: ", timeOut, TAG);
            DeviceCommander.enableWifiLocal(mBuilder.getDevId(), timeOut, null);
        }
    }

    /**
     * 按子设备 mac 开启网关配网
     *
     * @param timeOut 网关开启配网时间
     */
    private void enableWifiByMac(final int timeOut) {
        // The SandO is shared per gateway id in SandRMap and created on first use; SAdd runs
        // before every send.
        SandO sand = SandRMap.getInstance().get(mBuilder.getDevId());
        if (null == sand) {
            sand = new SandO();
            SandRMap.getInstance().put(mBuilder.getDevId(), sand);
        }
        sand.SAdd();
        JSONObject obj = new JSONObject();
        obj.put("reqType", "device_add_with_mac");
        obj.put("mac", mBuilder.getSubDevMac());
        obj.put("time", timeOut);

        // Both send callbacks are empty; this round reacts only to listener events and the
        // timeout.
        DeviceCommander.sendAddDeviceByMac(gatewayDevice.getDevId(), gatewayDevice.getPv(),
                gatewayDevice.getLocalKey(), obj, sand, new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }

    /**
     * Same SandO handling as enableWifiByMac, but sends type 0 with the time in seconds.
     */
    private void enableWifiByCloud(long timeOut) {
        SandO sand = SandRMap.getInstance().get(mBuilder.getDevId());
        if (null == sand) {
            sand = new SandO();
            SandRMap.getInstance().put(mBuilder.getDevId(), sand);
        }
        sand.SAdd();
        JSONObject obj = new JSONObject();
        obj.put("type", 0);
        obj.put("time", timeOut);

        DeviceCommander.sendEnableWifi(gatewayDevice.getDevId(), gatewayDevice.getPv(),
                gatewayDevice.getLocalKey(), obj, sand, new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }


    private void cancelTimeouts() {
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_POLL_SUB_DEV);
    }

    @Override
    public void onSubDevAdded(String subDevId) {
        // Success handling needs both the listener and the device plugin; addedDevIds drops repeat
        // events for the same id.
        if (null != mListener && null != devicePlugin) {
            if (addedDevIds.contains(subDevId)) {
                return;
            }
            addedDevIds.add(subDevId);
            mListener.onActiveSuccess(devicePlugin.getDataInstance().getDeviceBean(subDevId));
            if(trace != null && !trace.isSuccessReported()){
                trace.setSuccessReported(true);
                trace.setEndTime(System.currentTimeMillis());
                trace.getSuccessParams().put("type", configType);
                // Elapsed whole seconds: start 1000 ms and end 46500 ms give 45.
                trace.getSuccessParams().put("time", "" + (trace.getEndTime() - trace.getStartTime()) / 1000);
                trace.getSuccessParams().put("currentTime", "" + System.currentTimeMillis());
                if(logPlugin != null) {
                    logPlugin.event("3c99d3ab3debaf41d896296b490d2a85", trace.getSuccessParams());
                }
            }

            if(reporter != null && !reporter.isSuccessReported()) {
                reporter.setSuccessReported(true);

                Map<String, Object> params = new HashMap<>();
                params.put("config_result", "success");
                reporter.reportResult(params, null);
            }
        }
        SdkHelper.logWithString("onSubDevAdded : ", subDevId, TAG);
        // Runs even for repeat or unhandled ids; only the timeout is cancelled, so the poll
        // message still fires and the round stays started until stop.
        handler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void onSubDevRemoved(String subDevId) {

    }

    @Override
    public void onSubDevInfoUpdate(String devId) {

    }

    @Override
    public void onSubDevStatusChanged(List<String> onlineSubDeviceIds, List<String> offlineSubDeviceIds) {

    }

    @Override
    public void onSubDevDpUpdate(String devId, String dps) {

    }

    @Override
    public void onResponse(String devId, int dataFormat, boolean isMqttChannel, byte[] data) {

    }

    @Override
    public void onResult(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof MQ_201_EnableWifiSuccessBean) {
            MQ_201_EnableWifiSuccessBean bean = (MQ_201_EnableWifiSuccessBean) object;
            // Error code 1 marks the over-limit case; it reports error 7 but does not stop the
            // round.
            if (bean.getErrorCode() == 1) {
                overLimit = true;
                if (null != mListener) {
                    mListener.onError("7","");
                }
            }
        } else if (object instanceof Protocol_33_Bean) {
            Protocol_33_Bean bean = (Protocol_33_Bean) object;
            String gwId = bean.getGwId();
            String uuid = bean.getUuid();
            String errorCode = bean.getErrorCode();
            // Each uuid is queried once per round; stop clears handledUuids.
            if (handledUuids.containsKey(uuid)) {
                return;
            }
            handledUuids.put(uuid, uuid);
            requestConfigResult(gwId, uuid, errorCode);
        }
    }

    private void requestConfigResult(String gwId, String uuid, String errorCode) {
        // Failures are ignored; a successful answer is wrapped in a one-element list and sent to
        // the listener as JSON with error 1007.
        requester.queryConfigError(gwId, uuid, errorCode, new Business.ResultListener<ConfigErrorRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigErrorRespBean response, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigErrorRespBean response, String apiName) {
                List<ConfigErrorRespBean> respBeans = new ArrayList<>();
                respBeans.add(response);
                if (null != mListener) {
                    mListener.onError("1007",JSON.toJSONString(respBeans));
                }
            }
        });
    }

}
