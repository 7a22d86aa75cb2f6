package com.tuya.smart.interior.config;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.interior.device.bean.GwDevResp;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ICheckDevActiveStatusByTokenListener {
    void onFind(List<GwDevResp> devices);

    void onDevOnline(GwDevResp device);

    void onFindErrorList(List<ConfigErrorRespBean> errors);
}
