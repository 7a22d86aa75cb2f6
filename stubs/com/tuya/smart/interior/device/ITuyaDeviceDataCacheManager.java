package com.tuya.smart.interior.device;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaDeviceDataCacheManager {
    void setTraceIdAndBizDm(String traceId, String bizDm);

    DeviceBean getDev(String devId);

    void getDevice(String devId, ITuyaDataCallback<DeviceBean> callback);

    void getSubDev(String gwId, String subDevId, ITuyaDataCallback<DeviceBean> callback);

    void getSubDevList(String gwId, ITuyaDataCallback<List<DeviceBean>> callback);
}
