package com.tuya.smart.android.ble;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the beacon devices and groups, as TuyaBeaconHub serves them. */
public interface ITuyaBeaconManager {
    void publishDps(String devId, String dps, IResultCallback callback);

    void publishGroupDps(long groupId, String dps, IResultCallback callback);

    void addDevice(String devId, long groupId, IResultCallback callback);

    void deleteDevice(String devId, long groupId, IResultCallback callback);

    void dismissGroup(long groupId);

    void queryDevicesStatus(List<String> devIds, IResultCallback callback);

    void resetFactoryLocal(DeviceBean device, IResultCallback callback);

    boolean isBeaconLocalOnline(String devId);
}
