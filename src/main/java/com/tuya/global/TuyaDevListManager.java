/*
 * Keeps an app-wide static list of device beans. For each inserted device it creates an SDK device
 * handle and registers a listener on it. The singleton reference is set inside the constructor, so
 * both getInstance and direct construction replace it. Each construction also empties the previous
 * list before installing a fresh one. Lookups scan the list by device id or position. The
 * listener's online-status callback writes the new state into matching beans and then sends an
 * app-wide broadcast.
 */
package com.tuya.global;

import android.content.Intent;
import android.util.Log;

import com.landalia.global.MyApp;
import com.landalia.utils.AppUtils;
import com.landalia.utils.LogUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the list of Tuya devices and registers a status listener for every inserted device.
 */
public class TuyaDevListManager {
    private static final String TAG = "TuyaDevListManager";
    /**
     * Overwritten on each insert, so it only refers to the most recently inserted device's handle.
     */
    private ITuyaDevice mDevice;
    /**
     * Public and static, and getTuyaList hands out this same list, so changes made by callers are
     * seen by lookups and by the status listener.
     */
    public static List<DeviceBean> tuyaDevList;
    private static volatile TuyaDevListManager manager;
    private int shareListSize = 0;
    private static HashMap<String, DeviceBean> maps = new HashMap<String, DeviceBean>();
    private static List<ITuyaDevice> iTuyaDevices = new ArrayList<>();

    /**
     * Empties the list held from an earlier construction before replacing it, so anyone still
     * holding that list now sees it empty.
     */
    public TuyaDevListManager() {
        if (tuyaDevList != null) {
            tuyaDevList.clear();
        }
        synchronized (TuyaDevListManager.class) {
            manager = this;
        }
        tuyaDevList = new ArrayList<>();
    }

    /**
     * Relies on the constructor to assign manager; the null check itself is not synchronized.
     */
    public static TuyaDevListManager getInstance() {
        if (manager == null) {
            new TuyaDevListManager();
            return manager;
        } else {
            return manager;
        }
    }

    public void clear() {
        tuyaDevList.clear();
    }

    public int count() {
        return tuyaDevList.size();
    }

    /**
     * Adding the same bean twice leaves two list entries and registers a second listener for that
     * device id.
     */
    public void insert(DeviceBean bean) {
        tuyaDevList.add(bean);
        maps.put(bean.getDevId(), bean);
        mDevice = TuyaHomeSdk.newDeviceInstance(bean.getDevId());
        mDevice.registerDevListener(new DevListener());
    }

    /**
     * Removes only the first entry equal to bean, per List.remove(Object).
     */
    public void delete(DeviceBean bean) {
        tuyaDevList.remove(bean);
    }

    /**
     * Null or empty ids return null; otherwise the first bean with a matching id is returned, in
     * insertion order.
     */
    public DeviceBean get(String devId) {
        if (devId == null || devId.equals("")) {
            return null;
        }
        for (int i = 0; i < tuyaDevList.size(); i++) {
            if (devId.equals(tuyaDevList.get(i).getDevId())) {
                return tuyaDevList.get(i);
            }
        }
        return null;
    }

    /**
     * An index at or past the end returns null instead of throwing.
     */
    public DeviceBean get(int index) {
        if (index >= tuyaDevList.size()) {
            return null;
        }
        return tuyaDevList.get(index);
    }

    /**
     * Only stored and read here; insert and delete never change it.
     */
    public int getShareListSize() {
        return shareListSize;
    }

    public void setShareListSize(int shareListSize) {
        this.shareListSize = shareListSize;
    }

    public List<DeviceBean> getTuyaList() {
        return tuyaDevList;
    }

    /**
     * One instance is created per inserted device; only the online-status callback changes state,
     * the others only log or do nothing.
     */
    private class DevListener implements IDevListener {

        @Override
        public void onDpUpdate(String devId, String dps) {
        }

        @Override
        public void onRemoved(String devId) {
            LogUtils.logInfo("onRemoved: devId:", devId, TAG);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            Log.i(TAG, "onStatusChanged: devId:" + devId + "     status:" + online);
            // Every entry with that id is updated, so duplicate entries stay consistent.
            for (int i = 0; i < tuyaDevList.size(); i++) {
                if (tuyaDevList.get(i).getDevId().equals(devId)) {
                    tuyaDevList.get(i).setIsOnline(online);
                }
            }
            // Sent even when no entry matched devId, so receivers must re-read the list rather
            // than assume a change.
            Intent intent = AppUtils.newIntent("com.hikam.pro.TUYA_STATUS_CHANGED");
            MyApp.app.sendBroadcast(intent);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            Log.i(TAG, "onNetworkStatusChanged: devId:" + devId + "     status:" + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            LogUtils.logInfo("onDevInfoUpdate: devId:", devId, TAG);
        }
    }
}
