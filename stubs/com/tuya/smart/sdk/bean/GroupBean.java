package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a group of devices, its local id and key. */
public class GroupBean {
    private String localId;
    private String groupKey;
    private List<DeviceBean> deviceBeans;

    public String getLocalId() {
        return localId;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }
}
