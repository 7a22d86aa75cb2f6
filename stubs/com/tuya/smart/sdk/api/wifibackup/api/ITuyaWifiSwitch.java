package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that WifiSwitchBusiness implements. */
public interface ITuyaWifiSwitch {
    void switchToBackupWifi(String id, ITuyaDataCallback<SwitchWifiResultBean> callback);

    void switchToNewWifi(String ssid, String password, ITuyaDataCallback<SwitchWifiResultBean> callback);
}
