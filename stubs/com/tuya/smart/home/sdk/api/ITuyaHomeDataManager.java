package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);
}
