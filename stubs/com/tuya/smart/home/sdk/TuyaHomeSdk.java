package com.tuya.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.TuyaCloud;

/**
 * Stand-in for the Tuya home SDK (on no registry here): the members that the app calls. Like the
 * SDK it keeps the signed-in uid in the app's preferences and a cache of the home's devices
 * (getDataInstance) that the devices' reports keep up to date; everything else it asks of the
 * stand-in cloud (stubs/standin/TuyaCloud). Requests run on the main thread after the call
 * returns, and their answers and the devices' reports reach the callbacks there, as the SDK's do.
 */
public class TuyaHomeSdk {
    private static final String TAG = "TuyaHomeSdk";
    private static Application app;
    private static boolean debug;
    private static INeedLoginListener needLoginListener;
    /** the home's devices, as the last home detail and the reports since give them */
    private static final Map<String, DeviceBean> cache = new HashMap<>();
    /** device instances that have a listener */
    private static final List<Device> listening = new ArrayList<>();

    private interface Request {
        void run() throws TuyaCloud.Refused;
    }

    public static void init(Application application) {
        app = application;
        TuyaSmartSdk.init(application);
        cache.clear();
        listening.clear();
        TuyaCloud.get().connect(new Reports());
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static UserInstance getUserInstance() {
        return new UserInstance();
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static DataInstance getDataInstance() {
        return new DataInstance();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static PushInstance getPushInstance() {
        return new PushInstance();
    }

    public static TimerInstance getTimerInstance() {
        return new TimerInstance();
    }

    public static ShareInstance getDeviceShareInstance() {
        return new ShareInstance();
    }

    public static OtaInstance newOTAInstance(String devId) {
        return new OtaInstance(devId);
    }

    public static ActivatorInstance getActivatorInstance() {
        return new ActivatorInstance();
    }

    public static CameraInstance getCameraInstance() {
        return new CameraInstance();
    }

    private static SharedPreferences prefs() {
        return app.getSharedPreferences("tuya_sdk", Context.MODE_PRIVATE);
    }

    private static String uid() {
        return prefs().getString("uid", null);
    }

    /** Runs the request on the main thread after this call returns; onError gets a refusal. */
    private static void later(Request request, Runnable onSuccess, ErrorCallback onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                request.run();
            } catch (TuyaCloud.Refused e) {
                if (debug) {
                    Log.d(TAG, "refused: " + e.code + " " + e.getMessage());
                }
                if ("USER_SESSION_LOSS".equals(e.code) && needLoginListener != null) {
                    needLoginListener.onNeedLogin(app);
                }
                onError.onError(e.code, e.getMessage());
                return;
            }
            onSuccess.run();
        });
    }

    private interface ErrorCallback {
        void onError(String code, String message);
    }

    private static void later(Request request, IResultCallback callback) {
        later(request, callback::onSuccess, callback::onError);
    }

    private static DeviceBean bean(TuyaCloud.DeviceRecord record, boolean shared) {
        Map<String, SchemaBean> schema = new LinkedHashMap<>();
        for (Map.Entry<String, Object> dp : record.dps.entrySet()) {
            Object value = dp.getValue();
            String type = value instanceof Boolean ? "bool" : value instanceof Number ? "value" : "string";
            schema.put(dp.getKey(), new SchemaBean("obj", type, record.modes.get(dp.getKey()), "{}"));
        }
        return new DeviceBean(record.devId, record.name, shared, record.online, record.uuid, record.verSw, record.ip,
                new LinkedHashMap<>(record.dps), schema);
    }

    private static List<IDevListener> listenersOf(String devId) {
        List<IDevListener> list = new ArrayList<>();
        for (Device device : listening) {
            if (device.devId.equals(devId)) {
                list.add(device.listener);
            }
        }
        return list;
    }

    /** What the cloud reports to the signed-in app: handed to the device listeners on the main thread. */
    private static class Reports implements TuyaCloud.Reports {
        @Override
        public void onDps(String devId, String dps) {
            new Handler(Looper.getMainLooper()).post(() -> {
                DeviceBean bean = cache.get(devId);
                if (bean != null) {
                    bean.getDps().putAll(JSON.parseObject(dps));
                }
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onDpUpdate(devId, dps);
                }
            });
        }

        @Override
        public void onStatus(String devId, boolean online) {
            new Handler(Looper.getMainLooper()).post(() -> {
                DeviceBean bean = cache.get(devId);
                if (bean != null) {
                    bean.setIsOnline(online);
                }
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onStatusChanged(devId, online);
                }
            });
        }

        @Override
        public void onRemoved(String devId) {
            new Handler(Looper.getMainLooper()).post(() -> {
                cache.remove(devId);
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onRemoved(devId);
                }
            });
        }
    }

    public static class UserInstance {
        /** countryCode: the stand-in cloud serves every region alike */
        public void loginOrRegisterWithUid(String countryCode, String uid, String password, boolean createHome, IUidLoginCallback callback) {
            TuyaCloud.UserRecord[] user = new TuyaCloud.UserRecord[1];
            later(() -> user[0] = TuyaCloud.get().loginOrRegister(uid, password, createHome), () -> {
                prefs().edit().putString("uid", uid).putString("nickName", user[0].nickName).apply();
                callback.onSuccess(getUser(), user[0].homeId);
            }, callback::onError);
        }

        public boolean isLogin() {
            return uid() != null;
        }

        /** the signed-in user, null before a sign-in */
        public User getUser() {
            return isLogin() ? new User(uid(), prefs().getString("nickName", "")) : null;
        }

        public void updateNickName(String name, IReNickNameCallback callback) {
            later(() -> TuyaCloud.get().setNickName(uid(), name), () -> {
                prefs().edit().putString("nickName", name).apply();
                callback.onSuccess();
            }, callback::onError);
        }
    }

    public static class HomeInstance {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            List<DeviceBean> owned = new ArrayList<>();
            List<DeviceBean> shared = new ArrayList<>();
            later(() -> {
                TuyaCloud cloud = TuyaCloud.get();
                synchronized (cloud) {
                    for (TuyaCloud.DeviceRecord record : cloud.homeDevices(uid(), homeId, false)) {
                        owned.add(bean(record, false));
                    }
                    for (TuyaCloud.DeviceRecord record : cloud.homeDevices(uid(), homeId, true)) {
                        shared.add(bean(record, true));
                    }
                }
                cache.clear();
                for (DeviceBean bean : owned) {
                    cache.put(bean.getDevId(), bean);
                }
                for (DeviceBean bean : shared) {
                    cache.put(bean.getDevId(), bean);
                }
            }, () -> callback.onSuccess(new HomeBean(owned, shared)), callback::onError);
        }
    }

    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            return cache.get(devId);
        }

        public Map<String, SchemaBean> getSchema(String devId) {
            DeviceBean bean = cache.get(devId);
            return bean == null ? null : bean.getSchemaMap();
        }
    }

    private static class Device implements ITuyaDevice {
        final String devId;
        IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            this.listener = listener;
            if (!listening.contains(this)) {
                listening.add(this);
            }
        }

        @Override
        public void unRegisterDevListener() {
            listener = null;
            listening.remove(this);
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            later(() -> TuyaCloud.get().publish(uid(), devId, dps), callback);
        }

        @Override
        public void getDp(String dpId, IResultCallback callback) {
            later(() -> TuyaCloud.get().query(uid(), devId, dpId), callback);
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            later(() -> {
                TuyaCloud.get().rename(uid(), devId, name);
                DeviceBean bean = cache.get(devId);
                if (bean != null) {
                    bean.setName(name);
                }
            }, callback);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            later(() -> TuyaCloud.get().remove(uid(), devId), callback);
        }

        @Override
        public void requestWifiSignal(WifiSignalListener listener) {
            int[] signal = new int[1];
            later(() -> {
                TuyaCloud.DeviceRecord device = TuyaCloud.get().access(uid(), devId);
                if (!device.online) {
                    throw new TuyaCloud.Refused("DEVICE_OFFLINE", "device offline");
                }
                signal[0] = device.signal;
            }, () -> listener.onSignalValueFind(String.valueOf(signal[0])), listener::onError);
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }

    public static class PushInstance {
        /** type: the push service of the token ("fcm") */
        public void registerDevice(String token, String type, IResultCallback callback) {
            // The type argument is ignored here, and the token is stored the same whatever push
            // service it is for; the SDK uses type to pick the push service.
            later(() -> TuyaCloud.get().registerPushToken(uid(), token), callback);
        }

        public void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
            boolean[] enabled = new boolean[1];
            later(() -> enabled[0] = TuyaCloud.get().session(uid()).pushEnabled,
                    () -> callback.onSuccess(new PushStatusBean(enabled[0] ? "1" : "0")), callback::onError);
        }

        /** answers the push state now in force */
        public void setPushStatus(boolean enabled, ITuyaDataCallback<Boolean> callback) {
            later(() -> TuyaCloud.get().setPushEnabled(uid(), enabled), () -> callback.onSuccess(enabled), callback::onError);
        }
    }

    public static class TimerInstance {
        /** taskName: the stand-in keeps one list of timers per device, all of them answered */
        public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
            List<Timer> timers = new ArrayList<>();
            later(() -> {
                TuyaCloud cloud = TuyaCloud.get();
                synchronized (cloud) {
                    for (TuyaCloud.TimerRecord timer : cloud.timers(uid(), devId)) {
                        timers.add(new Timer(timer.timerId, timer.time, timer.loops, timer.value, timer.remark, timer.status));
                    }
                }
            }, () -> callback.onSuccess(new TimerTask(timers)), callback::onError);
        }

        /** dps: what the timer sets, as JSON; loops: seven digits, Sunday first */
        public void addTimer(String devId, TimerDeviceTypeEnum type, String time, String loops, String dps, String remark, IResultCallback callback) {
            // The type argument is ignored in this stub, so the id is always taken as a device id;
            // in the SDK, TimerDeviceTypeEnum tells a device apart from a group.
            later(() -> TuyaCloud.get().addTimer(uid(), devId, time, loops, dps, remark), callback);
        }

        public void updateTimer(String devId, TimerDeviceTypeEnum type, String timerId, String time, String loops, String dps, String remark, IResultCallback callback) {
            later(() -> TuyaCloud.get().updateTimer(uid(), devId, timerId, time, loops, dps, remark), callback);
        }

        public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback) {
            int status = update == TimerUpdateEnum.OPEN ? 1 : update == TimerUpdateEnum.CLOSE ? 0 : -1;
            later(() -> TuyaCloud.get().setTimerStatus(uid(), devId, timerIds, status), callback);
        }
    }

    public static class ShareInstance {
        /** shares the device with the user of that uid */
        public void addShare(String devId, String receiverUid, IResultCallback callback) {
            later(() -> TuyaCloud.get().share(uid(), devId, receiverUid), callback);
        }

        public void removeReceivedDevShare(String devId, IResultCallback callback) {
            later(() -> TuyaCloud.get().removeShare(uid(), devId), callback);
        }
    }

    public static class OtaInstance {
        private final String devId;

        OtaInstance(String devId) {
            this.devId = devId;
        }

        /** answers the newer firmware version offered for the device, "" when it is up to date */
        public void checkFirmwareUpgrade(ITuyaDataCallback<String> callback) {
            String[] version = new String[1];
            later(() -> version[0] = TuyaCloud.get().newerFirmware(uid(), devId), () -> callback.onSuccess(version[0]), callback::onError);
        }

        public void startFirmwareUpgrade(IResultCallback callback) {
            later(() -> TuyaCloud.get().upgrade(uid(), devId), callback);
        }
    }

    public static class CameraInstance {
        /** the wake message of a low-power camera, to the topic "m/w/" + devId */
        public void publishWirelessWake(String topic, byte[] data) {
            TuyaCloud.get().wake(topic.substring(topic.lastIndexOf('/') + 1));
        }
    }

    public static class ActivatorInstance {
        /** a pairing token of the signed-in account, which its camera's pairing accepts */
        public void getActivatorToken(long homeId, ITuyaDataCallback<String> callback) {
            String[] token = new String[1];
            // homeId is ignored here: the token depends only on the signed-in uid, whereas the SDK
            // asks for a token for that home.
            later(() -> token[0] = TuyaCloud.get().pairingToken(uid()), () -> callback.onSuccess(token[0]), callback::onError);
        }

        public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
            return new CameraActivator(builder);
        }
    }

    /**
     * Pairs a camera by the code that it reads off the screen: the Wi-Fi and the account's pairing
     * token. Once started it asks the cloud each second whether a camera has joined with the token,
     * until the builder's time-out.
     */
    private static class CameraActivator implements ITuyaCameraDevActivator {
        private final TuyaCameraActivatorBuilder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable next = this::poll;
        private long deadline;

        CameraActivator(TuyaCameraActivatorBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void createQRCode() {
            Map<String, String> code = new LinkedHashMap<>();
            code.put("ssid", builder.getSsid());
            code.put("password", builder.getPassword());
            code.put("token", builder.getToken());
            handler.post(() -> builder.getListener().onQRCodeSuccess(JSON.toJSONString(code)));
        }

        @Override
        public void start() {
            deadline = SystemClock.uptimeMillis() + builder.getTimeOut() * 1000;
            handler.removeCallbacks(next);
            handler.postDelayed(next, 1000);
        }

        private void poll() {
            ITuyaSmartCameraActivatorListener listener = builder.getListener();
            TuyaCloud.DeviceRecord camera;
            try {
                camera = TuyaCloud.get().paired(builder.getToken());
            } catch (TuyaCloud.Refused e) {
                listener.onError(e.code, e.getMessage());
                return;
            }
            if (camera != null) {
                listener.onActiveSuccess(bean(camera, false));
            } else if (SystemClock.uptimeMillis() >= deadline) {
                listener.onError("TIMEOUT", "no camera joined");
            } else {
                handler.postDelayed(next, 1000);
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
