package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class HomeBean {
    private List<DeviceBean> deviceList;
    private List<DeviceBean> sharedDeviceList;

    public HomeBean(List<DeviceBean> deviceList, List<DeviceBean> sharedDeviceList) {
        this.deviceList = deviceList;
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }
}
