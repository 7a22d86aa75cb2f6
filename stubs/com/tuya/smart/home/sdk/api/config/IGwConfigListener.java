package com.tuya.smart.home.sdk.api.config;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface IGwConfigListener {
    void onFind(List<DeviceBean> devices);

    void onDevOnline(DeviceBean device);

    void onFindErrorList(List<ConfigErrorRespBean> errors);
}
