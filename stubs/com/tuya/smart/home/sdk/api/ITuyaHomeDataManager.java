package com.tuya.smart.home.sdk.api;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    GroupBean getGroupBean(long groupId);

    DeviceRespBean getSubDevRespBean(String meshId, String nodeId);
}
