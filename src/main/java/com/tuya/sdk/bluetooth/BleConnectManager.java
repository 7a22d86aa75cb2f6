/*
 * Keeps one shared registry of BLE activators keyed by device uuid and decides which devices to
 * connect, scan for or configure. Connect requests become target beans. Those with a known address
 * and device type start at once; the rest wait in targetDeviceList until a bind-list update from
 * the scanner matches them by uuid. One config listener is registered on every activator created
 * here. It passes results on to per-uuid config and status listeners and restarts scanning after
 * each outcome. The number of connections is capped by phone brand and model, and at the cap the
 * links with the lowest activeValue are disconnected before new ones start.
 */
package com.tuya.sdk.bluetooth;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.utils.BluetoothLog;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reached through getInstance, so every caller shares the same deviceMap, listener maps and target
 * list.
 */
public class BleConnectManager {
    public static final String TAG = "tyble_ConnectManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public volatile static BleConnectManager instance;
    /**
     * Together with lastConnectIdJson this lets addConnectTask drop an identical request that
     * arrives again shortly after.
     */
    public long lastConnectTime = 0;
    public String lastConnectIdJson = "";

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads from each creating an instance.
     */
    public static BleConnectManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectManager.class) {
                if (instance == null) {
                    instance = new BleConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static and 4 by default; the constructor may lower it for some brands. isReachConnectLimit
     * and enforceConnectLimit compare against it.
     */
    public static int MAX_CONNECT_LIMIT = 4;
    /**
     * Only isReachHomePageLimit reads this cap, and the constructor always sets it to the same
     * value as MAX_CONNECT_LIMIT.
     */
    public static int MAX_CONNECT_HOME_PAGE_LIMIT = 4;

    /**
     * Besides setting the log level, the constructor wires scanner updates to target matching and
     * picks the connection caps from the build brand and model.
     */
    public BleConnectManager() {
        if (TuyaSmartSdk.isDebug()) {
            BluetoothLog.setLogLevel(3);
        }

        // This callback is what turns scan results into connections: each update of the
        // bound-device list re-runs matchScanResultAndTask against the pending targets.
        BleScanner.getInstance().setOnBindDeviceListUpdateListener(new BleScanner.OnBindDeviceListUpdateListener() {
            @Override
            public void onBindDeviceListUpdate() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResultAndTask();
            }
        });

        //处理连接梯队
        String model = android.os.Build.MODEL;
        String brand = Build.BRAND;

        // With no brand or model reported, both caps keep their default of 4.
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(model)) {
            return;
        }

        // Both strings are upper-cased before the substring tests, so the brand match ignores
        // case.
        String brandUpper = brand.toUpperCase();
        String modelUpper = model.toUpperCase();

        // A brand containing either string gets caps of 3, and a model containing any entry of
        // SpecialModels.MODELS restores 4. For example, a matching brand with no listed model
        // keeps 3 concurrent links.
        if (brandUpper.contains("HUAWEI") || brandUpper.contains("HONOR")) {
            MAX_CONNECT_LIMIT = 3;
            MAX_CONNECT_HOME_PAGE_LIMIT = 3;
            List<String> specialModels = new ArrayList<>(Arrays.asList(SpecialModels.MODELS));
            for (String specialModel : specialModels) {
                if (modelUpper.contains(specialModel)) {
                    MAX_CONNECT_LIMIT = 4;
                    MAX_CONNECT_HOME_PAGE_LIMIT = 4;
                    break;
                }
            }
        }
    }
    /**
     * Bound to the main looper, so the scan timeout and every delayed start or disconnect posted
     * here runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires SCAN_RETRY_DELAY_MS after scanning starts with targets still pending. It drops every
     * remaining target and stops the scanner, so devices not found in that window are given up.
     */
    public Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "taskEffectiveTimeout: ");
            // Also cancels any other pending post of this same runnable, so at most one timeout is
            // left behind.
            handler.removeCallbacks(scanTimeoutTask);
            targetDeviceList.clear();
            BleScanner.getInstance().stopScan();
        }
    };

    /**
     * 1000 * 100 = 100000 ms, which is 100 seconds of scanning before pending targets are
     * abandoned.
     */
    public static final int SCAN_RETRY_DELAY_MS = 1000 * 100;

    /**
     * This single instance is registered on every activator created in this class. Each outcome
     * removes the uuid's config listeners, so one config attempt reports to its listeners only
     * once, and most callbacks then call scanForTargetDevice to resume work on queued targets.
     */
    public BleConfigListener configListener = new BleConfigListener() {
        @Override
        public void onConfigSuccess(String uuid, DeviceBean bean) {
            StringBuilder sb = new StringBuilder();
            sb.append("onConfigSuccess() called with: devId = [")
                    .append(bean == null ? "null" : bean.getDevId())
                    .append("], uuid = [").append(uuid)
                    .append("], devName = [")
                    .append(bean != null ? bean.getName() : "null")
            .append("] isContainConfigListener = ")
            .append(configListenerMap.containsKey(uuid));
            L.i(TAG, sb.toString());
            // A null bean returns before anything else, so the uuid's config listeners stay
            // registered and scanning is not resumed.
            if (bean == null) {
                return;
            }
            // The scanner is told first, then the group cache and listeners are updated, and only
            // after that does scanning resume.
            BleScanner.getInstance().onDeviceConfigured(uuid);

            GroupDpsCache.update(bean.getDevId(), true);

            // Removing rather than reading the list means a later disconnect or error for the same
            // uuid finds no listeners left to fail.
            List<ITuyaBleConfigListener> listeners = configListenerMap.remove(uuid);
            if (listeners != null && listeners.size() > 0) {
                for (ITuyaBleConfigListener listener : listeners) {
                    listener.onSuccess(bean);
                }
            }
            DpUploadTracker.track(bean.getDevId(), true);
            // A configured device frees the config slot, so queued targets can be scanned for
            // again.
            scanForTargetDevice();
        }

        @Override
        public void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver) {
            L.e(TAG, "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
          
            // Marks the device offline in the group cache even when devId is empty; only the
            // upload tracker skips empty ids.
            GroupDpsCache.update(devId, false);

            if (!TextUtils.isEmpty(devId)) {
                DpUploadTracker.track(devId, false);
            }

            // Any config still waiting on this uuid is failed with the code and message for 208.
            List<ITuyaBleConfigListener> listeners = configListenerMap.remove(uuid);
            if (listeners != null && listeners.size() > 0) {
                for (ITuyaBleConfigListener listener : listeners) {
                    listener.onFail(ErrorCodes.getCode(208), ErrorCodes.getMessage(208), null);
                }
            }
            scanForTargetDevice();
        }

        @Override
        public void onError(String devId, String uuid, String devName, boolean isOtaOver, int errorCode, String errorMsg, Object data) {
            L.e(TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid +
                    "], devName = [" + devName + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");

            // This error puts the device back into the target list instead of failing the listeners
            if (TextUtils.equals(ErrorCodes.getCode(errorCode), ErrorCodes.getCode(206))) {
                // The error whose code equals that of 206 re-queues the device as a scan target,
                // with isOtaOver passed as the startConfig flag, and does not touch the listeners
                // or caches.
                addTaskForDevice(devId, isOtaOver);
            } else {
                // For every other error the device is marked offline and the waiting config
                // listeners get the reported code, message and data.
                GroupDpsCache.update(devId, false);

                if (!TextUtils.isEmpty(devId)) {
                    DpUploadTracker.track(devId, false);
                }

                List<ITuyaBleConfigListener> listeners = configListenerMap.remove(uuid);
                if (listeners != null && listeners.size() > 0) {
                    for (ITuyaBleConfigListener listener : listeners) {
                        listener.onFail(ErrorCodes.getCode(errorCode), errorMsg, data);
                    }
                }
            }

            // Runs after both branches, so a re-queued device is searched for at once when no
            // other device is in config.
            scanForTargetDevice();
        }

        @Override
        public void onConnectStatusChanged(String uuid, String status) {
            // Status changes are sent only to the listener registered for that uuid; an empty uuid
            // or an unregistered one is ignored.
            if (!TextUtils.isEmpty(uuid)) {
                BleConnectStatusListener statusListener = connectStatusListenerMap.get(uuid);
                if (statusListener != null) {
                    statusListener.onConnectStatusChanged(uuid, status);
                }
            }
        }
    };

    /**
     * Devices waiting to be found by scanning, each without a usable address or type yet.
     * addTargetDevice keeps at most one entry per uuid, and matchScanResultAndTask removes entries
     * once the scanner reports them.
     */
    public List<TargetDeviceBean> targetDeviceList = Collections.synchronizedList(new ArrayList<TargetDeviceBean>());

    /**
     * With a live activator for the device id, its own cache is uploaded. Otherwise a fresh
     * DataChannelCache activates the cache key for that id. An empty id does nothing.
     */
    public void uploadDeviceCache(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        BleActivator activator = findDeviceById(devId);
        if (activator == null) {
            DataChannelCache cache = new DataChannelCache();
            cache.activateCacheKey(devId);
        } else {
            activator.uploadCache();
        }
    }

    /**
     * Keyed by device uuid, not device id; findDeviceById searches the values by id instead.
     */
    public Map<String, BleActivator> deviceMap = new ConcurrentHashMap<>();
    /**
     * Per-uuid listeners waiting for a config result; configListener removes the whole list when
     * any outcome arrives.
     */
    public Map<String, List<ITuyaBleConfigListener>> configListenerMap = new ConcurrentHashMap<>();
    /**
     * At most one status listener per uuid; a later add replaces the earlier one.
     */
    public Map<String, BleConnectStatusListener> connectStatusListenerMap = new ConcurrentHashMap<>();

    /**
     * True as soon as one activator reports isInConfig. scanForTargetDevice uses it to hold off
     * scanning while a configuration runs.
     */
    private boolean isAnyDeviceInConfig() {
        for (BleActivator activator : deviceMap.values()) {
            if (activator.isInConfig()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search over all activators that returns the first whose device id equals devId, or
     * null.
     */
    private BleActivator findDeviceById(String devId) {
        for (BleActivator activator : deviceMap.values()) {
            if (TextUtils.equals(activator.getDeviceId(), devId)) {
                return activator;
            }
        }
        return null;
    }

    /**
     * Called from the scanner's bind-list callback. Every scanned bound device whose uuid equals a
     * target's uuid fills that target's type, address and bind and share flags. The matched
     * targets are then taken off the pending list and connected through initTargetTaskList.
     */
    private synchronized void matchScanResultAndTask() {
     
        List<BLEScanDevBean> bindDeviceList = DeviceScanCache.INSTANCE.mBindDeviceList;
        // With no bound devices scanned there is nothing to match, and pending targets stay
        // queued.
        if (bindDeviceList.size() == 0) {
            return;
        }

        List<TargetDeviceBean> matchList = new ArrayList<>();

        for (BLEScanDevBean scanDev : bindDeviceList) {
            L.i(TAG, "mac: " + scanDev.address);
            for (TargetDeviceBean target : targetDeviceList) {
                if (TextUtils.equals(scanDev.devUuId, target.uuid)) {
                    int deviceType = scanDev.deviceType;
                    target.deviceType = deviceType;
                    String address = scanDev.address;
                    target.address = address;
                    target.isBind = scanDev.isBind;
                    target.isShare = scanDev.isShare;
                    // A target found by scanning is always started as a non-direct connection.
                    target.isDirectly = false;

                    // Persists type and address for the uuid; saveDeviceCache stores only some
                    // device types.
                    saveDeviceCache(target.uuid, deviceType, address);

                    matchList.add(target);
                }
            }
        }

        L.i(TAG, "matchScanResultAndTask() called  matchList = " + matchList);

        // The scan is stopped before new connections start, and matched targets leave the pending
        // list so the next scan no longer looks for them.
        if (!matchList.isEmpty()) {
            BleScanner.getInstance().stopScan();
            targetDeviceList.removeAll(matchList);
            initTargetTaskList(matchList);
        }
    }

    /**
     * Creates or reuses the activator for the task's uuid and starts it. An existing activator of
     * a different device type is thrown away and rebuilt. An existing paired one of the same type
     * returns without doing anything.
     */
    private synchronized  void startTask(TargetDeviceBean task, boolean startConfig) {
        L.d(TAG, "startTask() called with: task = [" + task + "]");
        BleActivator bleActivator = getDevice(task.uuid);
        if (bleActivator != null && bleActivator.getDeviceType() != task.deviceType) {
            deviceMap.remove(task.uuid);
            bleActivator = null;
        }
        if (bleActivator == null) {
            // If the factory has no activator for this device type, the task is dropped without
            // any callback.
            bleActivator = BleActivatorFactory.create(task.deviceType);
            if (bleActivator == null) {
                return;
            }

            // The two controller activator classes take the listener through
            // registerBleActivatorListener; all others through registerBleConfigListener.
            if (bleActivator instanceof ControllerActivator || bleActivator instanceof ExtendedControllerActivator) {
                bleActivator.registerBleActivatorListener(configListener);
            } else {
                bleActivator.registerBleConfigListener(configListener);
            }
            deviceMap.put(task.uuid, bleActivator);
        } else {
            if (bleActivator.isPaired()) {
                return;
            }
        }

        // Controller activators receive their settings as one ControllerBean; FORCE level becomes
        // the isForce flag.
        if (bleActivator instanceof ControllerActivator || bleActivator instanceof ExtendedControllerActivator) {
            bleActivator.setControllerBean(new ControllerBean.Builder()
                    .directly(task.isDirectly)
                    .isForce(task.level == BleConnectBuilder.Level.FORCE)
                    .address(task.address)
                    .deviceType(task.deviceType)
                    .loginKey(task.localKey)
                    .devId(task.devId)
                    .uuid(task.uuid)
                    .productId(task.productId)
                    .devName(task.deviceName)
                    .isShare(task.isShare)
                    .params(task.params)
                    .setAutoConnect(task.autoConnect)
                    .build());
            // Only the controller path uses startConfig, to pick between activator() and a plain
            // connect().
            if (startConfig) {
                bleActivator.activator();
            } else {
                bleActivator.connect();
            }
        } else {
            // Other activators get the same settings as positional arguments and always go through
            // connectOrRegisterDevice, whatever startConfig says.
            bleActivator.setInfo(
                    task.isDirectly,
                    task.level == BleConnectBuilder.Level.FORCE,
                    task.address,
                    task.deviceType,
                    task.localKey,
                    task.devId,
                    task.uuid,
                    task.productId,
                    task.deviceName,
                    task.isBind,
                    task.isShare,
                    task.params);

            bleActivator.connectOrRegisterDevice();

        }
    }

    /**
     * Returns the uuid's activator, replacing it when its device type differs from deviceType.
     * Returns null only when the factory cannot build one for that type.
     */
    public BleActivator getOrCreateDevice(String uuid, int deviceType) {
        BleActivator bleActivator = deviceMap.get(uuid);
        if (bleActivator != null && bleActivator.getDeviceType() != deviceType) {
            deviceMap.remove(uuid);
            bleActivator = null;
        }

        if (bleActivator == null) {
            bleActivator = BleActivatorFactory.create(deviceType);
            if (bleActivator == null) {
                return null;
            }

            // Only ControllerActivator is given registerBleActivatorListener here; every other
            // class, ExtendedControllerActivator included, gets registerBleConfigListener.
            if (bleActivator instanceof ControllerActivator) {
                bleActivator.registerBleActivatorListener(configListener);
            } else {
                bleActivator.registerBleConfigListener(configListener);
            }
            deviceMap.put(uuid, bleActivator);
        }

        return bleActivator;
    }

    private void addTargetDevice(TargetDeviceBean target) {
        // Any existing target with the same uuid is replaced, so the list holds at most one entry
        // per uuid. The iterator is used while holding the synchronized list's lock.
        synchronized (targetDeviceList) {
            for (Iterator<TargetDeviceBean> iterator = targetDeviceList.iterator(); iterator.hasNext();) {
                if (TextUtils.equals(iterator.next().uuid, target.uuid)) {
                    iterator.remove();
                }
            }
            targetDeviceList.add(target);
        }
        L.d(TAG, "addTargetDevice() size = [" + targetDeviceList.size() + "], target.devId = [" + target.devId + "], target.deviceName = [" + target.deviceName + "], target.address = [" + target.address + "] ");
    }
    
    /**
     * With targets pending and no device in config, scanning starts for the longest requested
     * timeout and the 100 s give-up timer is re-armed. With no targets the timer is cancelled.
     * While a device is in config nothing happens until a later config callback calls this again.
     */
    private void scanForTargetDevice() {
        L.d(TAG, "scanForTargetDevice  size = " + targetDeviceList.size() + ",isInConfig = " + isAnyDeviceInConfig());
        if (targetDeviceList.isEmpty()) {
            handler.removeCallbacks(scanTimeoutTask);
        } else {
            if (!isAnyDeviceInConfig()) {
                BleScanner.getInstance().startScan(getMaxScanTimeout());
                handler.removeCallbacks(scanTimeoutTask);
                handler.postDelayed(scanTimeoutTask, SCAN_RETRY_DELAY_MS);
            }
        }
    }

    /**
     * Orders tasks by updateTime, newest first. Tasks without an address or type are queued for
     * scanning; the rest start now, FORCE ones first, within the connection caps.
     */
    private void initTargetTaskList(List<TargetDeviceBean> list) {
        if (list.size() == 0) {
            return;
        }
       
        // Descending order: updateTime 30 sorts before 20.
        Collections.sort(list, new Comparator<TargetDeviceBean>() {
            @Override
            public int compare(TargetDeviceBean o1, TargetDeviceBean o2) {
                if (o2.updateTime > o1.updateTime) {
                    return 1;
                } else if (o2.updateTime == o1.updateTime) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
       
        List<TargetDeviceBean> forceList = new ArrayList<>();
        for (TargetDeviceBean bean : list) {
            // Tasks lacking an address or with device type -1 cannot be connected directly, so
            // they go to the scan queue.
            if (TextUtils.isEmpty(bean.address) || bean.deviceType == -1) {
                addTargetDevice(bean);
            } else if (bean.level == BleConnectBuilder.Level.FORCE) {
                // Inserting each FORCE task at index 0 reverses their order. Sorted FORCE tasks A
                // (updateTime 3) then B (2) end up as [B, A], ahead of all NORMAL tasks.
                forceList.add(0, bean);
            } else {
                forceList.add(bean);
            }
        }

        for (final TargetDeviceBean task : forceList) {
            if (task.level == BleConnectBuilder.Level.FORCE) {
                // At the cap a FORCE task first disconnects the surplus links, then starts 1500 ms
                // later on the main thread, after those disconnects have been issued.
                if (isReachConnectLimit()) {
                    enforceConnectLimit();
                
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTask(task, false);
                        }
                    }, 1500);
                } else {
                    startTask(task, false);
                }
            } else {
                L.i(TAG, "initTargetTaskList:  model = " + android.os.Build.MODEL + "， 2= " + android.os.Build.BRAND + ",MAX_CONNECT_LIMIT =  " + MAX_CONNECT_LIMIT +
                                                ", MAX_CONNECT_HOME_PAGE_LIMIT = " + MAX_CONNECT_HOME_PAGE_LIMIT);
                // A NORMAL task over the home-page cap is only logged. It is neither started nor
                // queued, so it is lost until a later request.
                if (isReachHomePageLimit()) {
                    L.w(TAG, "initTargetTaskList: connect task is full, please wait " + task.uuid + ", name = " + task.deviceName);
                } else {
                    startTask(task, false);
                }
            }
        }

        // Starts the scan for whatever was queued above; this also runs when nothing was queued.
        scanForTargetDevice();
    }

    /**
     * The longest scanTimeout among pending targets, but never below 30000 ms. Targets with 20000
     * and 45000 give 45000; targets with only 10000 give 30000.
     */
    private int getMaxScanTimeout() {
        int time = 30000;
        synchronized (targetDeviceList) {
            for (TargetDeviceBean target : targetDeviceList) {
                if (target.scanTimeout > time) {
                    time = target.scanTimeout;
                }
            }
        }
        return time;
    }

    /**
     * Only devices known to ModuleBusiness that have a product bean and are Bluetooth devices are
     * disconnected, looked up by their uuid. Unknown ids are skipped.
     */
    public void disconnectDevices(List<String> devIds) {
        for (String devId : devIds) {
            DeviceBean dev = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (dev != null && dev.getProductBean() != null && dev.isBluetooth()) {
                BleActivator bleActivator = deviceMap.get(dev.uuid);
                if (bleActivator != null) {
                    bleActivator.disconnectDevice();
                }
            }
        }
    }

    /**
     * Drops the given activators from deviceMap by uuid without disconnecting them; entries with
     * an empty uuid are skipped.
     */
    public synchronized void removeDevices(List<BleActivator> list) {
        if (list != null && list.size() > 0) {
            for (BleActivator bleActivator : list) {
                if (!TextUtils.isEmpty(bleActivator.getDeviceUuid())) {
                    deviceMap.remove(bleActivator.getDeviceUuid());
                }
            }
        }
    }

    /**
     * Counts activators that have a device id and are either paired or in config. With the default
     * cap of 4, three such links return false and four return true.
     */
    private synchronized boolean isReachConnectLimit() {
        int count = 0;

        for (BleActivator value : deviceMap.values()) {
            if (!TextUtils.isEmpty(value.getDeviceId())) {
                if (value.isPaired() || value.isInConfig()) {
                    count++;
                }
            }
        }
        L.d(TAG, "isReachConnectLimit() called count = " + count);

        return count >= MAX_CONNECT_LIMIT;
    }

    /**
     * Builders without a devId are skipped. FORCE builders are disconnected after their own scan
     * timeout on the main thread; the rest are disconnected at once.
     */
    public void disconnectBuilderDevices(List<BleConnectBuilder> disconnectBuilders) {
        for (final BleConnectBuilder builder : disconnectBuilders) {
            if (TextUtils.isEmpty(builder.getDevId())) {
                continue;
            }
            DeviceBean dev = ModuleBusiness.INSTANCE.getDeviceBean(builder.getDevId());
            if (dev != null && dev.getProductBean() != null) {
                final BleActivator bleActivator = deviceMap.get(dev.uuid);
                if (bleActivator != null) {
                    if (builder.getLevel() == BleConnectBuilder.Level.FORCE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleActivator.disconnectDevice();
                            }
                        }, builder.getScanTimeout());
                    } else {
                        bleActivator.disconnectDevice();
                    }
                }
            }
        }
    }

    /**
     * Removes the uuid's config listeners without calling them. The activator is stopped only if
     * some listener was waiting, using stopActivator for controller classes and stopConfig for
     * others.
     */
    public void stopConfig(String uuid) {
        L.d(TAG, "stopConfig: uuid" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        List<ITuyaBleConfigListener> listeners = configListenerMap.remove(uuid);
        if (listeners != null && listeners.size() > 0) {
            BleActivator device = getDevice(uuid);
            if (device == null) {
                return;
            }
            if (device instanceof ControllerActivator || device instanceof ExtendedControllerActivator) {
                device.stopActivator();
            } else {
                device.stopConfig();
            }
        }
    }

    /**
     * Same count as isReachConnectLimit, compared against MAX_CONNECT_HOME_PAGE_LIMIT; used only
     * to decide whether a NORMAL task may start.
     */
    private synchronized boolean isReachHomePageLimit() {
        int count = 0;

        for (BleActivator value : deviceMap.values()) {
            if (!TextUtils.isEmpty(value.getDeviceId())) {
                if (value.isPaired() || value.isInConfig()) {
                    count++;
                }
            }
        }
        L.d(TAG, "isReachConnectLimit() called count = " + count);

        return count >= MAX_CONNECT_HOME_PAGE_LIMIT;
    }

    /**
     * Returns -2 when no activator has this device id or it is not paired; otherwise the activator
     * supplies the status.
     */
    public int getDeviceNetStatus(String devId) {
        BleActivator activator = findDeviceById(devId);
        if (activator == null || !activator.isPaired()) {
            return -2;
        }

        return activator.getDeviceNetStatus();
    }

    public void removeConnectStatusListener(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            connectStatusListenerMap.remove(uuid);
        }
    }

    /**
     * Looks up by uuid; a null, empty or whitespace-only uuid gives null without touching the map.
     */
    public BleActivator getDevice(String uuid) {
        if (StringUtils.isBlank(uuid)) {
            return null;
        }

        return deviceMap.get(uuid);
    }

    /**
     * Removes only the first entry with this uuid, which is enough because addTargetDevice keeps
     * uuids unique.
     */
    private void removeTargetDevice(String uuid) {
        for (Iterator<TargetDeviceBean> iterator = targetDeviceList.iterator(); iterator.hasNext();) {
            if (TextUtils.equals(iterator.next().uuid, uuid)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Builds a JSON object of dp values for the device: cached dps from the device bean, overlaid
     * with any dp list the live activator holds.
     */
    public String getDeviceJson(String devId) {
        DeviceBean dev = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        List<BLEDpBean> dpList = getDpList(devId);
        Map<String, Object> dps = buildDpMap(dpList, dev);
        return JSON.toJSONString(dps);
    }

    /**
     * Disconnects every activator currently in config and returns how many there were.
     * startTaskFromScanDev uses a count above zero to delay its start.
     */
    private synchronized int disconnectConnectingDevices() {
        L.d(TAG, "deleteAllConnectingDevice() called");
        List<BleActivator> inConfigList = new ArrayList<>();
        for (BleActivator bleActivator : deviceMap.values()) {
            if (bleActivator.isInConfig()) {
                inConfigList.add(bleActivator);
            }
        }
        for (BleActivator bleActivator : inConfigList) {
            bleActivator.disconnectDevice();
        }
        return inConfigList.size();
    }

    /**
     * Drops all in-config links first, then, if the remaining paired and in-config links still
     * reach the cap, trims them with enforceConnectLimit.
     */
    public void trimConnections() {
        disconnectConnectingDevices();
        if (isReachConnectLimit()) {
            enforceConnectLimit();
        }
    }

    /**
     * Lists paired links first, then in-config ones, each sorted by activeValue from highest to
     * lowest. It keeps the first MAX_CONNECT_LIMIT - 1 and disconnects the rest, so in-config
     * links are dropped before any paired one.
     */
    private synchronized void enforceConnectLimit() {
       
        List<BleActivator> inConfigList = new ArrayList<>();
        List<BleActivator> otherList = new ArrayList<>();
        for (BleActivator bleActivator : deviceMap.values()) {
            // An activator that is both in config and paired goes only into the in-config list.
            if (bleActivator.isInConfig()) {
                inConfigList.add(bleActivator);
            } else if (bleActivator.isPaired()) {
                otherList.add(bleActivator);
            }
        }
        
        Collections.sort(otherList, new Comparator<BleActivator>() {
            @Override
            public int compare(BleActivator o1, BleActivator o2) {
                return (int) (o2.activeValue() - o1.activeValue());
            }
        });
        
        Collections.sort(inConfigList, new Comparator<BleActivator>() {
            @Override
            public int compare(BleActivator o1, BleActivator o2) {
                return (int) (o2.activeValue() - o1.activeValue());
            }
        });
        
        otherList.addAll(inConfigList);
        List<BleActivator> overflowList = null;

        // With a cap of 4 and six candidates, keepCount is 3, so entries 3 to 5 are disconnected
        // and one slot is left free for the new connection. Below the cap nothing is disconnected.
        if (otherList.size() >= MAX_CONNECT_LIMIT) {
            int keepCount = MAX_CONNECT_LIMIT - 1;
            overflowList = otherList.subList(keepCount, otherList.size());
        }

        if (overflowList != null) {
            for (BleActivator bleActivator : overflowList) {
                bleActivator.disconnectDevice();
            }
        }
    }

    /**
     * Entry point that takes a JSON array of device ids and turns each into a NORMAL,
     * direct-connect builder. Nothing is done while Bluetooth is off.
     */
    public void addConnectTask(String idJson) {
        L.i(TAG, "addConnectTask() called with: idJson = [" + idJson + "]");
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return;
        }

        // Ignore the same request repeated within 5 seconds
        if (System.currentTimeMillis() - lastConnectTime < 5000 && TextUtils.equals(lastConnectIdJson, idJson)) {
            L.e(TAG, "addConnectTask: repeat task, ignore !");
            return;
        }

        // The time is recorded only for accepted requests. The same JSON at 0 s and 3 s skips the
        // second; a third copy at 6 s runs.
        lastConnectTime = System.currentTimeMillis();
        lastConnectIdJson = idJson;

        List<String> devIds = JSON.parseArray(idJson, String.class);
        List<BleConnectBuilder> builderList = new ArrayList<>(devIds.size());
        for (String devId : devIds) {
            builderList.add(new BleConnectBuilder()
                    .setDevId(devId)
                    .setLevel(BleConnectBuilder.Level.NORMAL)
                    .setDirectConnect(true));
        }
        addConnectTasks(builderList);
    }

    /**
     * Each call replaces all pending scan targets and cancels the scan timeout. It then builds
     * tasks for devices not already paired or in config and hands them to initTargetTaskList.
     */
    public void addConnectTasks(List<BleConnectBuilder> builderList) {
        if (builderList == null || builderList.isEmpty()) {
            return;
        }

        L.d(TAG, "addConnectTask: builderList size = " + builderList.size());

        // Clearing happens before the Bluetooth check, so pending targets are dropped even when
        // Bluetooth is off.
        targetDeviceList.clear();
        handler.removeCallbacks(scanTimeoutTask);

        if (!BluetoothUtils.isBluetoothEnabled()) {
            return;
        }

        // Candidates for disconnection when a FORCE request arrives; the loop below may take
        // devices out of this list.
        List<BleActivator> inConfigList = new ArrayList<>();
        for (BleActivator activator : deviceMap.values()) {
            if (activator.isInConfig()) {
                inConfigList.add(activator);
            }
        }

        L.d(TAG, "addConnectTask() called with: inConfigList = [" + inConfigList.size() + "]");

        boolean isForce = false;

        final List<TargetDeviceBean> tasks = new ArrayList<>();
        for (BleConnectBuilder builder : builderList) {
            DeviceBean dev = ModuleBusiness.INSTANCE.getDeviceBean(builder.getDevId());

            int supportType = TargetDeviceFactory.getSupportType(dev);
            // Devices unknown to ModuleBusiness or with a negative support type are skipped.
            if (supportType < 0 || dev == null) {
                continue;
            }

            BleActivator activator = getDevice(dev.getUuid());
            if (activator != null && (activator.isInConfig() || activator.isPaired())) {
                L.d(TAG, "addConnectTask: already in pairing or paired ");
                // A FORCE request for a device that is already in config keeps that device
                // connecting by taking it off the disconnect list.
                if (builder.getLevel() == BleConnectBuilder.Level.FORCE && activator.isInConfig()) {
                    inConfigList.remove(activator);
                    L.d(TAG, "addConnectTask() called with: inConfigList2 = [" + inConfigList.size() + "]");
                }
                continue;
            }

            TargetDeviceBean bean;
            // Support type 1 is connected only on a FORCE request, and its target is marked
            // bleRequestConn.
            if (supportType == 1) {
                if (builder.getLevel() != BleConnectBuilder.Level.FORCE) {
                    continue;
                } else {
                    bean = TargetDeviceFactory.createTarget(dev);
                    bean.bleRequestConn = true;
                }
            } else if (builder.isDirectConnect()) {
                bean = TargetDeviceFactory.createDirectTarget(dev);
            } else {
                bean = TargetDeviceFactory.createTarget(dev);
            }

            // When the device bean lacks an address or type, the builder's ext info fills both,
            // but only if it has a non-empty address and a type other than -1.
            if ((TextUtils.isEmpty(bean.address) || bean.deviceType == -1) && builder.getExtInfo() != null) {
                BleConnectBuilder.ExtInfo info = builder.getExtInfo();
                if (!TextUtils.isEmpty(info.address) && info.deviceType != -1) {
                    bean.address = info.address;
                    bean.deviceType = info.deviceType;
                }
            }

            bean.level = builder.getLevel();
            bean.scanTimeout = builder.getScanTimeout();
            bean.autoConnect = builder.isAutoConnect();
            if (bean.level == BleConnectBuilder.Level.FORCE) {
                isForce = true;
            }

            tasks.add(bean);
        }
        int disconnectNum = 0;
        // If any task is FORCE, every remaining in-config activator is disconnected.
        if (isForce && inConfigList.size() > 0) {
            disconnectNum = inConfigList.size();
            for (BleActivator activator : inConfigList) {
                activator.disconnectDevice();
            }
        }

        // The task list is processed 1500 ms later if anything was disconnected, otherwise on the
        // next main-thread turn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTargetTaskList(tasks);
            }
        }, disconnectNum > 0 ? 1500 : 0);
    }

    /**
     * Re-queues a device as a scan target built by createConfigTarget; devices with a negative
     * support type are not re-queued.
     */
    private void addTaskForDevice(String devId, boolean startConfig) {
        DeviceBean dev = ModuleBusiness.INSTANCE.getDeviceBean(devId);

        int supportType = TargetDeviceFactory.getSupportType(dev);
        if (supportType < 0) {
            return;
        }

        TargetDeviceBean target = TargetDeviceFactory.createConfigTarget(dev, startConfig);
        addTargetDevice(target);
    }

    /**
     * Empties the pending targets and the scanner's own task list; the scan timeout stays armed.
     */
    public void clearTargetDevices() {
        targetDeviceList.clear();
        BleScanner.getInstance().clearScanTask();
    }

    /**
     * Configures an unbound device that the scanner has seen. devId is compared with the scanned
     * uuid. If no scanned device matches, the listener at once gets onFail with code 120.
     */
    public void configTuyaBleDevice(String devId, Map<String, Object> params, ITuyaBleConfigListener configListener) {
        BLEScanDevBean scanDevBean = null;
        for (BLEScanDevBean scanDevice : DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            if (TextUtils.equals(devId, scanDevice.devUuId)) {
                scanDevBean = scanDevice;
                break;
            }
        }

        L.i(TAG, "configTuyaBleDevice() called with: devUUId = [" + devId + "], params = [" + params +
                                        "], configListener = [" + configListener + "], BLEScanDevBean = " + scanDevBean);

        if (scanDevBean != null) {
            // The listener is registered before the config starts, so configListener can find it
            // when the result comes back.
            if (configListener != null) {
                addConfigListener(devId, configListener);
            }

            // Scanned devices of type 500 take the beacon path; all others go through
            // startTaskFromScanDev.
            if (scanDevBean.deviceType == 500) {
                startBeaconConfig(scanDevBean);
            } else {
                startTaskFromScanDev(scanDevBean, params);
            }
        } else {
            if (configListener != null) {
                configListener.onFail(ErrorCodes.getCode(120), ErrorCodes.getMessage(120), null);
            }
        }
    }

    /**
     * Keeps one listener list per uuid, created on first use, and adds the same listener object
     * only once.
     */
    private void addConfigListener(String devId, ITuyaBleConfigListener configListener) {
        List<ITuyaBleConfigListener> listeners = configListenerMap.get(devId);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(configListener)) {
            listeners.add(configListener);
        }
        configListenerMap.put(devId, listeners);
    }

    /**
     * Stops scanning, then finds or creates the uuid's activator with the same reuse rules as
     * startTask. Only a BeaconConfigController is activated, with a request built from the current
     * home id.
     */
    private void startBeaconConfig(final BLEScanDevBean scanDevBean) {
        BleScanner.getInstance().stopScan();

        L.d(TAG, "startBeaconConfig() called with: scanDevBean = [" + scanDevBean + "]");

        BleActivator bleActivator = getDevice(scanDevBean.devUuId);
        if (bleActivator != null && bleActivator.getDeviceType() != scanDevBean.deviceType) {
            deviceMap.remove(scanDevBean.devUuId);
            bleActivator = null;
        }
        if (bleActivator == null) {
            bleActivator = BleActivatorFactory.create(scanDevBean.deviceType);
            if (bleActivator == null) {
                return;
            }

            if (bleActivator instanceof ControllerActivator) {
                bleActivator.registerBleActivatorListener(configListener);
            } else {
                bleActivator.registerBleConfigListener(configListener);
            }

            deviceMap.put(scanDevBean.devUuId, bleActivator);
        } else {
            if (bleActivator.isPaired()) {
                return;
            }
        }

        if (bleActivator instanceof BeaconConfigController) {
            ((BeaconConfigController) bleActivator).buildBeaconRequest(TuyaBleManager.INSTANCE.getHomeId(), scanDevBean, null);
            bleActivator.activator();
        }
    }

    /**
     * Only device types 100, 200, 300 and 400 are stored. The value is the type and address joined
     * by '#', so type 200 at 00:11:22:33:44:55 is stored as "200#00:11:22:33:44:55".
     */
    private void saveDeviceCache(String uuid, int deviceType, String address) {
        if (deviceType == 100
                || deviceType == 200
                || deviceType == 300
                || deviceType == 400
        ) {

            DataKV.INSTANCE.saveV(uuid, deviceType + "#" + address);
        }
    }

    /**
     * Builds a non-direct target straight from the scan result and starts it in config mode.
     */
    private void startTaskFromScanDev(BLEScanDevBean scanDevBean, Map<String, Object> params) {
        final TargetDeviceBean targetBean = new TargetDeviceBean();
        targetBean.uuid = scanDevBean.devUuId;
        targetBean.productId = scanDevBean.productId;
        targetBean.deviceType = scanDevBean.deviceType;
        targetBean.address = scanDevBean.address;
        targetBean.deviceName = scanDevBean.deviceName;
        targetBean.isBind = scanDevBean.isBind;
        targetBean.isShare = scanDevBean.isShare;
        targetBean.isDirectly = false;
        targetBean.params = params;

        saveDeviceCache(scanDevBean.devUuId, scanDevBean.deviceType, scanDevBean.address);
        BleScanner.getInstance().stopScan();

        // Frees room first: in-config links are dropped and, if still at the cap, surplus links
        // too. Either step sets the start delay to 1500 ms, otherwise the start is posted with no
        // delay.
        int delay = 0;
        int disconnectNum = disconnectConnectingDevices();
        if (disconnectNum > 0) {
            delay++;
        }
        if (isReachConnectLimit()) {
            enforceConnectLimit();
            delay++;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTask(targetBean, true);
            }
        }, delay > 0 ? 1500 : 0);
    }

    /**
     * Returns 1 or 0 from the first unbound scanned device whose uuid equals devId, and 0 when
     * none matches.
     */
    public int get5GSupport(String devId) {
        for (BLEScanDevBean scanDevice : DeviceScanCache.INSTANCE.mUnbindDeviceList) {
            if (TextUtils.equals(devId, scanDevice.devUuId)) {
                if (scanDevice != null) {
                    return scanDevice.support5G ? 1 : 0;
                }
            }
        }
        return 0;
    }

    /**
     * With an empty id or no activator for it, the call returns without invoking the callback.
     */
    public void queryDps(String devId, List<String> dpsList, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        BleActivator activator = findDeviceById(devId);
        if (activator == null) {
            return;
        }

        activator.queryDps(dpsList, callback);
    }

    /**
     * The activator leaves deviceMap and the target list right after unbind is requested, without
     * waiting for its callback. Returns false only when no activator has this device id.
     */
    public boolean unbindDevice(String devId, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        BleActivator activator = findDeviceById(devId);
        if (activator == null) {
            return false;
        }
        activator.unbindDevice(callback);

        deviceMap.remove(activator.getDeviceUuid());

        removeTargetDevice(activator.getDeviceUuid());

        return true;
    }

    /**
     * Same pattern as unbindDevice: factory reset is requested, then the activator is removed by
     * uuid from the map and the target list at once.
     */
    public boolean resetDevice(String devId, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator == null) {
            return false;
        }

        bleActivator.resetFactory(callback);

        deviceMap.remove(bleActivator.getDeviceUuid());

        removeTargetDevice(bleActivator.getDeviceUuid());

        return true;
    }

    /**
     * The lookup goes through getDevice, so devId is matched against deviceMap's uuid keys, not
     * against device ids. Returns true once the upgrade is handed to the activator.
     */
    public boolean upgradeFirmware(String devId, int type, String version, String path, OnBleUpgradeListener listener) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        BleActivator bleActivator = getDevice(devId);
        if (bleActivator == null) {
            return false;
        }

        bleActivator.deviceFirmwareUpgrade(path, type, version, listener);
        return true;
    }

    /**
     * Also keyed through getDevice by uuid; returns false with no callback when no activator is
     * found.
     */
    public boolean publishDps(String code, String data, String devId, IResultCallback callback) {
        L.d(TAG, "publishDps dps " + data + " uuid " + devId + " virtualDevId " + code);
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        BleActivator bleActivator = getDevice(devId);
        if (bleActivator != null) {
            bleActivator.sendDps(code, data, callback);
            return true;
        }

        return false;
    }

    /**
     * Only "start" and "stop" are accepted; any other command fails with 257. No activator for the
     * id fails with 256.
     */
    public void controlDataChannel(String devId, String cmd, DataChannelListener callback) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            if (TextUtils.equals(cmd, "start")) {
                bleActivator.startDataChannel(callback);
            } else if (TextUtils.equals(cmd, "stop")) {
                bleActivator.stopDataChannel();
            } else {
                callback.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            callback.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * Reads devId, command and type from the map, and a value of the wrong class counts as
     * missing. A type given as a Long or a String becomes -1, so the call fails with 205202.
     */
    public void controlDataChannelWithParams(Map<String, Object> paramsMap, DataChannelListener callback) {
        String devId = paramsMap.get("devId") instanceof String ? (String) paramsMap.get("devId") : "";
        String cmd = paramsMap.get("command") instanceof String ? (String) paramsMap.get("command") : "";
        int type = paramsMap.get("type") instanceof Integer ? (int) paramsMap.get("type") : -1;

        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(cmd) || type == -1) {
            if (callback != null) {
                callback.onFail(205202, "PARAM_ERROR");
            }
            return;
        }

        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            if (TextUtils.equals(cmd, "start")) {
                bleActivator.startDataChannel(devId, type, callback);
            } else if (TextUtils.equals(cmd, "stop")) {
                bleActivator.stopDataChannel();
            } else {
                if (callback != null) {
                    callback.onFail(205202, "PARAM_ERROR");
                }
            }
        } else if (callback != null) {
            callback.onFail(256, "ERROR_DC_INIT");
        }

    }

    /**
     * Returns -1 when no activator has this device id; otherwise the activator's own return value.
     */
    public int requestRssi(String devId, BleRssiListener listener) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            return bleActivator.requestRssi(listener);
        }
        
        return -1;
    }

    /**
     * Null inputs become empty collections. Each live dp is written under its id string and
     * overwrites any cached value with the same id.
     */
    private Map<String, Object> buildDpMap(List<BLEDpBean> dpList, DeviceBean dev) {
        Map<String, Object> map = null;
        Map<String, SchemaBean> schemaMap = null;
       
        if (dev != null) {
            map = dev.getDps();
            schemaMap = dev.getSchemaMap();
        }
       
        if (dpList == null) {
            dpList = new ArrayList<>();
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (schemaMap == null) {
            schemaMap = new HashMap<>();
        }

        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            String key = stringObjectEntry.getKey();
            Object value = stringObjectEntry.getValue();
        }

        for (BLEDpBean bean : dpList) {
            Object object = null;
            // type 4 is an enum dp, whose value is resolved through the schema
            if (bean.getType() == 4) {
                SchemaBean schemaBean = schemaMap.get(String.valueOf(bean.getId()));
                object = bean.getDpValueEnum(schemaBean);
            } else {
                object = bean.getDpValueExceptEnum();
            }
            // Enum and non-enum values end up under the same id-string key format as the cached
            // dps they replace.
            map.put(String.valueOf(bean.getId()), object);
        }

        return map;
    }

    /**
     * Null when no activator has this device id or it holds no dp response; buildDpMap treats null
     * as an empty list.
     */
    private List<BLEDpBean> getDpList(String devId) {
        BleActivator activator = findDeviceById(devId);
        if (activator != null) {
            BLEDpResponseBean entity = activator.getAllDpBLEDpResponseBean();
            if (entity != null) {
                return entity.getDpList();
            }
        }

        return null;
    }

    /**
     * Replaces any listener already stored for this uuid. configListener forwards status changes
     * only to that stored listener.
     */
    public void addConnectStatusListener(String uuid, BleConnectStatusListener statusListener) {
        connectStatusListenerMap.put(uuid, statusListener);
    }

    /**
     * The transfer methods do nothing, and call no callback, when no activator has this device id.
     */
    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            bleActivator.registerTransferListener(listener);
        }
    }

    public void publishTransferData(String devId, byte[] bytes, IResultCallback callback) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            bleActivator.publishTransferData(bytes, callback);
        }
    }

    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator != null) {
            bleActivator.unregisterTransferListener(listener);
        }
    }

    /**
     * Returns 12 when paired, 11 when in config and 10 otherwise, including when no activator
     * exists. A device that is both paired and in config reports 12.
     */
    public int getDeviceStatus(String devId) {
        BleActivator bleActivator = findDeviceById(devId);
        if (bleActivator == null) {
            return 10;
        }

        if (bleActivator.isPaired()) {
            return 12;
        }

        if (bleActivator.isInConfig()) {
            return 11;
        }

        return 10;
    }

    public void release() {

    }
}
