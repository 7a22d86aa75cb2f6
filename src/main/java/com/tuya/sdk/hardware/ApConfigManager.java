/*
 * Drives AP-mode pairing as two timed retry phases. After start() registers for hardware
 * discovery, an online AP-mode gateway becomes the target, and the config command (host SSID and
 * password) is resent every 2 s. Once the device acknowledges config, the activation command
 * (cloud API and MQTT URLs) is resent every 2 s until it is acknowledged. Timer tasks only post
 * handler messages, so commands go out on the handler's looper, while acknowledgements come
 * through onResponse on the UI thread. Progress is mirrored into configParams and stepCallback as
 * the steps tcp_connect, config and activate.
 */
package com.tuya.sdk.hardware;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.config.enums.GwModeEnum;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.device.IDeviceHardwareResponseListener;
import com.tuya.smart.interior.device.ITuyaHardwareOnlineStatusListener;
import com.tuya.smart.interior.enums.ActiveEnum;
import com.tuya.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.interior.hardware.IDeviceHardwareFindListener;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApConfigManager implements IDeviceHardwareResponseListener, Handler.Callback, IConfig, IDeviceHardwareFindListener, ITuyaHardwareOnlineStatusListener {
    /**
     * handleMessage and the send helpers use the literals 1 and 2, so these constants must stay
     * equal to them.
     */
    public static final int MSG_ACTIVATE = 2;
    public static final int MSG_CONFIG = 1;
    public static final String TAG = "ApConfig";
    public IApConnectListener connectListener;
    public String currentGwId;
    public SafeHandler handler;
    public ApConfigHost host;
    /**
     * Set by start() and cleared by cancel() or an ACTIVE acknowledgement; volatile so reads on
     * other threads see the latest value.
     */
    public volatile boolean running;
    public ConfigState configParams = null;
    public ConfigStepCallback stepCallback = null;
    public ITuyaHardwarePlugin hardwarePlugin = (ITuyaHardwarePlugin) PluginManager.service(ITuyaHardwarePlugin.class);
    public ITuyaDevicePlugin devicePlugin = (ITuyaDevicePlugin) PluginManager.service(ITuyaDevicePlugin.class);
    /**
     * Written by handleFrame on the UI thread and read by the retry tasks on the Timer thread to
     * decide when to stop, hence volatile.
     */
    public volatile boolean activeSuccess = false;
    public volatile boolean configSuccess = false;
    /**
     * One background thread runs both retry tasks. Only onDestroy cancels it, and scheduling on a
     * cancelled Timer throws IllegalStateException.
     */
    public Timer timer = new Timer();
    public TimerTask configTask = null;
    public TimerTask findTask = null;

    /**
     * Because initialize() runs here, the handler binds to the constructing thread's looper and
     * the response listeners exist before start().
     */
    public ApConfigManager(ApConfigHost apConfigHost) {
        this.host = apConfigHost;
        initialize();
    }

    /**
     * Both outcomes of the send are ignored, so any retry is left to the activation timer task.
     */
    private void activateDevice() {
        ApCommandSender.sendCommand(this.currentGwId, TuyaSmartNetWork.getGwApiUrl(), TuyaSmartNetWork.getGwMqttUrl(), new IResultCallback() {
            @Override // com.tuya.smart.sdk.api.IResultCallback
            public void onSuccess() {
            }

            @Override // com.tuya.smart.sdk.api.IResultCallback
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * A frame is acted on only if pairing is running, its id equals currentGwId, the send
     * succeeded and the type value maps to a FrameTypeEnum. TextUtils.equals means a null
     * currentGwId matches no real id.
     */
    private void handleFrame(String gwId, int frameTypeValue, boolean success, byte[] data) {
        L.d(TAG, gwId);
        if (!this.running || !TextUtils.equals(this.currentGwId, gwId)) {
            return;
        }
        if (!success) {
            return;
        }
        FrameTypeEnum frameType = FrameTypeEnum.to(frameTypeValue);
        if (frameType == null) {
            return;
        }
        switch (frameType) {
            case ACTIVE:
                // Clearing running stops later frames and online updates from being handled;
                // activeSuccess makes the activation task cancel itself on its next tick.
                this.running = false;
                this.activeSuccess = true;
                if (this.connectListener != null) {
                    this.connectListener.onActiveCommandSuccess();
                }
                ApCommandSender.completeActivation(this.currentGwId);
                WiFiUtil.enableNetwork(this.host.getContext(), this.host.getSsid());
                break;
            case AP_CONFIG:
                this.configSuccess = true;
                if (this.connectListener != null) {
                    this.connectListener.onConfigSuccess();
                }
                // Moves from the config phase to the activation phase; startConfigLoop cancels the
                // config resend task and resets configSuccess.
                startConfigLoop();
                break;
            default:
                break;
        }
    }

    @Override // com.tuya.smart.interior.device.IDeviceHardwareResponseListener
    public void onResponse(final String gwId, final int frameType, final boolean success, final byte[] data) {
        // The host context must be an Activity, since the cast throws otherwise; responses that
        // arrive while it is finishing are dropped.
        Activity activity = (Activity) this.host.getContext();
        if (activity.isFinishing()) {
            return;
        }
        // handleFrame always runs on the UI thread, whichever thread delivered the response.
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ApConfigManager.this.handleFrame(gwId, frameType, success, data);
            }
        });
    }

    private void initialize() {
        this.connectListener = this.host.getConnectListener();
        // handleMessage will run on the thread that constructs this manager.
        this.handler = new SafeHandler(Looper.myLooper(), this);
        this.currentGwId = null;
        ApCommandSender.initialize();
        // Only the ACTIVE and AP_CONFIG frame types are registered, the two cases that handleFrame
        // acts on.
        this.devicePlugin.getSyteNoDeviceInstance().registerDeviceHardwareResponseListener(FrameTypeEnum.ACTIVE.getType(), this);
        this.devicePlugin.getSyteNoDeviceInstance().registerDeviceHardwareResponseListener(FrameTypeEnum.AP_CONFIG.getType(), this);
        this.devicePlugin.getSyteNoDeviceInstance().registerTuyaHardwareOnlineStatusListener(this);
    }

    private void sendActivateMessage() {
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Outcomes are ignored; the find task keeps resending until an AP_CONFIG acknowledgement sets
     * configSuccess.
     */
    private void sendConfigCommand() {
        L.d(TAG, "ap config send");
        ApCommandSender.sendCommand(this.currentGwId, this.host.getSsid(), this.host.getPassword(), new IResultCallback() {
            @Override // com.tuya.smart.sdk.api.IResultCallback
            public void onSuccess() {
            }

            @Override // com.tuya.smart.sdk.api.IResultCallback
            public void onError(String code, String message) {
            }
        });
    }

    private void sendConfigMessage() {
        this.handler.sendEmptyMessage(1);
    }

    public void setConfigParams(ConfigState configParams) {
        this.configParams = configParams;
    }

    public void setStepCallback(ConfigStepCallback configStepCallback) {
        this.stepCallback = configStepCallback;
    }

    // Requests activation every 2 s until the device confirms it.
    private void startConfigLoop() {
        // Because both tasks are cancelled first, at most one retry task is live, whichever phase
        // started it.
        cancelTasks();
        this.configSuccess = false;
        TimerTask timerTask = new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (ApConfigManager.this.activeSuccess) {
                    ApConfigManager.this.configTask.cancel();
                } else {
                    // This runs on the Timer thread, so it only posts a message and the command is
                    // sent from the handler's looper.
                    ApConfigManager.this.sendActivateMessage();
                }
            }
        };
        this.configTask = timerTask;
        // A delay of 0 sends the first request at once, then again every 2000 ms.
        this.timer.schedule(timerTask, 0L, 2000L);
    }

    // Resends the config command every 2 s until the device confirms it.
    private void startGatewayFind(String gwId) {
        cancelTasks();
        // Setting currentGwId lets handleFrame accept this gateway's frames. Resetting
        // activeSuccess lets a new gateway go through activation again.
        this.currentGwId = gwId;
        this.activeSuccess = false;
        TimerTask timerTask = new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (ApConfigManager.this.configSuccess) {
                    ApConfigManager.this.findTask.cancel();
                } else {
                    ApConfigManager.this.sendConfigMessage();
                }
            }
        };
        this.findTask = timerTask;
        this.timer.schedule(timerTask, 0L, 2000L);
    }

    @Override // com.tuya.smart.home.sdk.api.config.IConfig
    public void cancel() {
        // Does nothing when not running. The Timer stays alive here; only cancelTasks stops the
        // retry loops.
        if (!this.running) {
            return;
        }
        this.running = false;
        ITuyaHardwarePlugin plugin = this.hardwarePlugin;
        if (plugin != null) {
            plugin.getHardwareInstance().unRegisterDevFindListener(this);
        }
        this.devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceHardwareResponseListener(this);
        this.devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceHardwareResponseListener(this);
        this.devicePlugin.getSyteNoDeviceInstance().unRegisterTuyaHardwareOnlineStatusListener(this);
        cancelTasks();
    }

    /**
     * TimerTask.cancel has no effect on an already cancelled task, so this may be called
     * repeatedly.
     */
    private void cancelTasks() {
        if (this.configTask != null) {
            this.configTask.cancel();
        }
        if (this.findTask != null) {
            this.findTask.cancel();
        }
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                sendConfigCommand();
                if (this.configParams != null) {
                    // configParams keeps the latest step in its extra map, while stepCallback
                    // receives only the change, with a null attribute map.
                    this.configParams.getExtraParams().put("step", "config");
                }
                if (this.stepCallback != null) {
                    this.stepCallback.onParamsUpdate(null, SdkHelper.newSingletonMap("step", "config"));
                    break;
                }
                break;
            case 2:
                activateDevice();
                if (this.configParams != null) {
                    this.configParams.getExtraParams().put("step", "activate");
                }
                if (this.stepCallback != null) {
                    this.stepCallback.onParamsUpdate(null, SdkHelper.newSingletonMap("step", "activate"));
                    break;
                }
                break;
        }
        return true;
    }

    @Override // com.tuya.smart.home.sdk.api.config.IConfig
    public void onDestroy() {
        // After cancel(), the unregistrations are repeated unconditionally, because cancel() skips
        // them when not running. The handler and Timer are then torn down, so later retry
        // scheduling would throw.
        cancel();
        if (this.hardwarePlugin != null) {
            this.hardwarePlugin.getHardwareInstance().unRegisterDevFindListener(this);
        }
        this.devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceHardwareResponseListener(this);
        this.devicePlugin.getSyteNoDeviceInstance().unRegisterTuyaHardwareOnlineStatusListener(this);
        TuyaBaseSdk.getEventBus().unregister(this);
        if (this.handler != null) {
            this.handler.destroy();
        }
        this.currentGwId = null;
        this.timer.cancel();
        this.timer.purge();
    }

    @Override // com.tuya.smart.interior.device.ITuyaHardwareOnlineStatusListener
    public void onDeviceOnlineStatusUpdate(HgwBean hgwBean, boolean online) {
        // Updates are ignored while not running. A later online AP-mode gateway replaces the
        // current target, since startGatewayFind overwrites currentGwId.
        if (!this.running) {
            return;
        }
        L.d(TAG, "online: " + online + "; gwid: " + hgwBean.getGwId());
        if (online && hgwBean.getMode() == GwModeEnum.AP.getType()) {
            String gwId = hgwBean.getGwId();
            onDeviceFound(gwId);
            startGatewayFind(gwId);
            L.d(TAG, "sendConfigCommand by hgw online");
        }
    }

    @Override // com.tuya.smart.interior.hardware.IDeviceHardwareFindListener
    public void onFind(List<HgwBean> list) {
        for (HgwBean hgwBean : list) {
            // Only gateways that are both unactivated and in AP mode qualify. Each one is added to
            // the hardware instance and reports the pairing type attribute; nothing happens when
            // hardwarePlugin is null.
            if (hgwBean.getActive() == ActiveEnum.UNACTIVE.getType() && hgwBean.getMode() == GwModeEnum.AP.getType()) {
                if (this.hardwarePlugin != null) {
                    this.hardwarePlugin.getHardwareInstance().addHgw(hgwBean);
                    if (this.configParams != null) {
                        this.configParams.getAttributeParams().put("type", "wifi_config_ap_2");
                    }
                    if (this.stepCallback != null) {
                        this.stepCallback.onParamsUpdate(SdkHelper.newSingletonMap("type", "wifi_config_ap_2"), null);
                    }
                }
            }
        }
    }

    private void onDeviceFound(String gwId) {
        // Reports the tcp_connect step to configParams and stepCallback, then tells the connect
        // listener which gateway was reached.
        SdkHelper.logConcat("find device, id: ", gwId, TAG);
        if (this.configParams != null) {
            this.configParams.getExtraParams().put("step", "tcp_connect");
        }
        if (this.stepCallback != null) {
            HashMap stepParams = SdkHelper.newSingletonMap("step", "tcp_connect");
            this.stepCallback.onParamsUpdate(null, stepParams);
        }
        if (this.connectListener != null) {
            this.connectListener.onDeviceConnect(gwId);
        }
    }

    @Override // com.tuya.smart.home.sdk.api.config.IConfig
    public void start() {
        // Repeat calls are ignored while running. Only discovery is registered here, because
        // initialize() already registered the response and online listeners.
        if (this.running) {
            return;
        }
        L.d(TAG, "APConfig start");
        this.running = true;
        if (this.hardwarePlugin != null) {
            this.hardwarePlugin.getHardwareInstance().registerDevFindListener(this);
        }
    }
}
