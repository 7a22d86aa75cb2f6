/*
 * Relays events about one device id to a single IDevListener. The constructor registers on the SDK
 * event bus, hooks two MQTT protocol listeners into the device list manager supplied by the device
 * plugin, and uploads cached BLE data when the network is up. release undoes the bus and MQTT
 * registrations and clears the listener. Direct events are matched on devId; mesh and sub-device
 * messages are matched by checking that their mesh id resolves to this device's parent. Data-point
 * payloads go through dispatchDpUpdate, and status changes go through notifyStatusChanged, which
 * reads the current online flag from DeviceManager.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_25_MeshOnlineStatusUpdateBean;
import com.tuya.smart.interior.device.confusebean.MQ_4_MeshDpUpdateBean;
import com.tuya.smart.interior.event.DevUpdateEvent;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.interior.event.DeviceDpsUpdateEvent;
import com.tuya.smart.interior.event.DeviceDpsUpdateEventModel;
import com.tuya.smart.interior.event.DeviceOnlineStatusEvent;
import com.tuya.smart.interior.event.DeviceOnlineStatusEventModel;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.interior.event.DpUpdateEvent;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.interior.event.MeshRelationUpdateEvent;
import com.tuya.smart.interior.event.MeshRelationUpdateEventModel;
import com.tuya.smart.interior.event.SubDeviceRelationUpdateEvent;
import com.tuya.smart.interior.event.SubDeviceRelationUpdateEventModel;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEvent;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEventModel;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 监听设备事件与MQTT消息，转发给IDevListener
 */
public final class BleDeviceMonitor implements
        DpUpdateEvent,
        DeviceOnlineStatusEvent,
        DeviceDpsUpdateEvent,
        NetWorkStatusEvent,
        DeviceUpdateEvent,
        ZigbeeSubDevDpUpdateEvent,
        MeshRelationUpdateEvent,
        DevUpdateEvent, SubDeviceRelationUpdateEvent {

    public static final String TAG = "TuyaBleMonitor";
    /**
     * The one device this monitor watches; almost every handler compares incoming ids against it
     * or against its parent id.
     */
    public String devId;
    /**
     * Null until setDevListener is called and again after release; each callback path checks it,
     * so events arriving meanwhile are dropped.
     */
    public IDevListener mIDevListener;

    /**
     * Only appears in log output.
     */
    public String name = "";

    /**
     * Stays null when the device plugin is absent, in which case neither MQTT listener is
     * registered or unregistered.
     */
    public ITuyaDeviceListManager deviceListManager;

    /**
     * Kept in a field so release can unregister the same instance that the constructor registered.
     */
    public IDeviceMqttProtocolListener<MQ_4_MeshDpUpdateBean> listener = new IDeviceMqttProtocolListener<MQ_4_MeshDpUpdateBean>() {
        @Override
        public void onResult(MQ_4_MeshDpUpdateBean bean) {
            on_MQ_4_Result(bean);
        }
    };

    public IDeviceMqttProtocolListener<MQ_25_MeshOnlineStatusUpdateBean> listener25 = new IDeviceMqttProtocolListener<MQ_25_MeshOnlineStatusUpdateBean>() {
        @Override
        public void onResult(MQ_25_MeshOnlineStatusUpdateBean result) {
            onMQ_25_Result(result);
        }
    };

    /**
     * Registration happens only here, so a monitor that has been released cannot be re-armed and a
     * new one must be built.
     */
    public BleDeviceMonitor(String devId) {
        this.devId = devId;
        TuyaBaseSdk.getEventBus().register(this);
        ITuyaDevicePlugin p = PluginManager.service(ITuyaDevicePlugin.class);
        if (p != null) {
            deviceListManager = p.getSyteNoDeviceInstance();
        }
        if (null != deviceListManager) {
            deviceListManager.registerDeviceMqttListener(MQ_25_MeshOnlineStatusUpdateBean.class, listener25);
            deviceListManager.registerDeviceMqttListener(MQ_4_MeshDpUpdateBean.class, listener);
        }
        // Same cache upload that the network-status handler performs when connectivity returns.
        if (NetworkUtil.networkAvailable(TuyaSmartNetWork.getAppContext())) {
            ITuyaBlePlugin bp = PluginManager.service(ITuyaBlePlugin.class);
            if (bp != null) {
                bp.getTuyaBleManager().uploadCacheDataToServer(devId);
            }

        }
    }

    /**
     * Looks up the cached device on each call, so a parent change is picked up without rebuilding
     * the monitor; returns an empty string when the device is not cached.
     */
    private String getParentDevId() {
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(devId);
        if (device != null) {
            return device.getParentDevId();
        } else {
            return "";
        }
    }

    public void setDevListener(IDevListener listener) {
        this.mIDevListener = listener;
    }

    @Override
    public void onEvent(DeviceDpsUpdateEventModel event) {
        if (TextUtils.equals(event.getDevId(), devId)) {
            dispatchDpUpdate(event.getDps());
        }
    }

    /**
     * Forwards only non-empty payloads other than the literal "{}"; for example "{}" produces no
     * callback, while "{\"1\":true}" reaches onDpUpdate together with devId.
     */
    public void dispatchDpUpdate(String dps) {
        L.i(TAG, "onDpUpdate() called with: dps = [" + dps + "], name = " + name + ", mIDevListener = " + mIDevListener);
        if (mIDevListener != null && !TextUtils.isEmpty(dps) && !TextUtils.equals(dps, "{}")) {
            mIDevListener.onDpUpdate(devId, dps);
        }
    }

    @Override
    public void onEventMainThread(DpUpdateEventModel event) {
        L.d("TuyaBleMonitor", "DpUpdateEventModel event = [" + event.getDevId() + "] , = " + event.getDp());
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean bean = bizManager.getDev(devId);
        if (TextUtils.equals(event.getDevId(), devId) && null != bean && bean.isVirtual()) {
            dispatchDpUpdate(event.getDp());
        }
    }

    @Override
    public void onEvent(final DeviceOnlineStatusEventModel event) {
        if (TextUtils.equals(event.getDevId(), devId)) {
            notifyStatusChanged();
        }
    }

    @Override
    public void onEvent(final NetWorkStatusEventModel event) {
        if (null != mIDevListener) {
            mIDevListener.onNetworkStatusChanged(devId, event.isAvailable());
        }
        if (event.isAvailable()) {
            ITuyaBlePlugin p = PluginManager.service(ITuyaBlePlugin.class);
            if (p != null) {
                p.getTuyaBleManager().uploadCacheDataToServer(devId);
            }
        }
    }

    @Override
    public void onEventMainThread(DeviceUpdateEventModel event) {
        L.d(TAG, "DeviceUpdateEventModel event = [" + event.getDevId() + "], mode = " + event.getMode());
        if (TextUtils.equals(event.getDevId(), devId)) {
            if (null != mIDevListener) {
                if (event.getMode() == 1) {
                    mIDevListener.onRemoved(devId);
                    //强制断开BLE连接
                    ITuyaBlePlugin p = PluginManager.service(ITuyaBlePlugin.class);
                    if (null != p) {
                        ArrayList<BleConnectBuilder> list = new ArrayList<>();
                        list.add(new BleConnectBuilder().setDevId(devId).setLevel(BleConnectBuilder.Level.FORCE));
                        p.getTuyaBleManager().disconnectBleDevice(list);
                    }

                } else if (event.getMode() == 2) {
                    mIDevListener.onDevInfoUpdate(devId);
                }
            }
        }
    }

    /**
     * The listener is cleared first, so a callback racing with unregistration finds null and sends
     * nothing.
     */
    public void release() {
        this.mIDevListener = null;
        TuyaBaseSdk.getEventBus().unregister(this);
        if (null != deviceListManager) {
            deviceListManager.unRegisterDeviceMqttListener(MQ_25_MeshOnlineStatusUpdateBean.class, listener25);
            deviceListManager.unRegisterDeviceMqttListener(MQ_4_MeshDpUpdateBean.class, listener);
        }
    }

    /**
     * Two checks must pass: the message's mesh id has to resolve to a cached device whose id
     * equals this device's parent id, and the message's devId has to equal devId. For example,
     * with mesh "m1" cached and this device's parent "m1", a bean for devId "d7" is dispatched
     * only by the monitor for "d7".
     */
    private void on_MQ_4_Result(MQ_4_MeshDpUpdateBean bean) {
        L.d(TAG, "on_MQ_4_Result: bean " + bean.getMeshId() + ", dps = " + bean.getDps() + ", devId = " + bean.getDevId());
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(bean.getMeshId());
        if (null != device && TextUtils.equals(getParentDevId(), device.getDevId())) {
            if (TextUtils.equals(bean.getDevId(), devId)) {
                dispatchDpUpdate(bean.getDps());
            }
        }
    }

    @Override
    public void onEventMainThread(ZigbeeSubDevDpUpdateEventModel event) {
        L.d(TAG, "ZigbeeSubDevDpUpdateEventModel: bean " + event.getMeshId() + ", dps = " + event.getDps() + ", devId = " + event.getDevId() + ", name = " + name + ", mIDevListener = " + mIDevListener);
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(event.getMeshId());
        if (null != device && TextUtils.equals(getParentDevId(), device.getDevId())) {
            if (TextUtils.equals(event.getDevId(), devId)) {
                dispatchDpUpdate(event.getDps());
            }
        }
    }

    /**
     * Returns early when this device is not cached, because its node id is needed for matching.
     */
    private void onMQ_25_Result(MQ_25_MeshOnlineStatusUpdateBean result) {
        L.d(TAG, "MQ_25_MeshOnlineStatusUpdateBean: bean online = " + result.getOnline() + ",offline = " + result.getOffline() + ", meshId = " + result.getMeshId() + ", devId = " + result.getDevId());
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(devId);
        if (null == device) {
            return;
        }
        DeviceBean parentDevice = bizManager.getDev(result.getMeshId());

        if (null != parentDevice && TextUtils.equals(getParentDevId(), parentDevice.getDevId())) {
            // Offline and online ids are merged, and either list may be null. The reported state
            // comes from the cached device, not from which list held the match. For example,
            // offline ["a1"] and online ["b2"] with node id "b2" gives one onStatusChanged
            // carrying the cached online flag.
            ArrayList<String> cids = new ArrayList();
            if (null != result.getOffline()) {
                cids.addAll(result.getOffline());
            }
            if (null != result.getOnline()) {
                cids.addAll(result.getOnline());
            }
            for (String cid : cids) {
                // break ensures at most one notification per message, even if the node id repeats.
                if (TextUtils.equals(device.getNodeId(), cid)) {
                    notifyStatusChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(MeshRelationUpdateEventModel event) {
        L.d("TuyaBleMonitor", "MeshRelationUpdateEventModel event = [" + event.getMeshId() + "]");
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(devId);
        if (device == null) {
            return;
        }
        String cids = event.getCids();
        // The cid string is comma-separated; for example "01,02" is checked as "01" then "02", and
        // the first one equal to this device's node id triggers a single status report.
        String[] cidList = cids.split(",");
        for (String cid : cidList) {

            if (TextUtils.equals(cid, device.getNodeId())) {
                L.d(TAG, devId + " ble dev " + cid + "updated");
                notifyStatusChanged();
                break;
            }
        }
    }

    /**
     * Reads the online flag at call time, so every caller reports the cache's current state.
     * Nothing is sent when the device is not cached or no listener is set.
     */
    private void notifyStatusChanged() {
        DeviceManager bizManager = DeviceManager.getInstance();
        DeviceBean device = bizManager.getDev(devId);
        if (device != null && mIDevListener != null) {
            mIDevListener.onStatusChanged(devId, device.getIsOnline());
        }
    }

    @Override
    public void onEventMainThread(SubDeviceRelationUpdateEventModel event) {
        L.d(TAG, "SubDeviceRelationUpdateEventModel event meshId = " + event.getMeshId() + ", devId = " + event.getDevId() + ",type = " + event.getType());
        // Matched on this device's own id, not its parent id.
        if (TextUtils.equals(event.getDevId(), devId)) {
            notifyStatusChanged();
        }
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel event) {
        // Compared against the parent id, so an update to the parent device makes this monitor
        // re-report its own status.
        if (TextUtils.equals(event.getDevId(), getParentDevId())) {
            L.d(TAG, "DevUpdateEventModel() called with: event = [" + event.getGwId() + "], devId = " + event.getDevId() + ",name = " + name + ",listener = " + mIDevListener);
            notifyStatusChanged();
        }
    }
}
