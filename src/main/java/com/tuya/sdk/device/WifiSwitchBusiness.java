/*
 * Sends Wi-Fi switch requests to a device, either to a stored backup network or to a new SSID and
 * password, and turns the device's reply into a callback. Both switch methods first store their
 * callback in the shared switchCallback field. handleSwitchResult later reports through that
 * field, so only the callback from the most recent switch call gets the outcome. Switching to a
 * new network takes two asynchronous steps: it first fetches a secure key, then sends the
 * encrypted credentials.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.device.wifibackup.bean.NewWifiBean;
import com.tuya.sdk.device.wifibackup.bean.SwitchBackupWifiBean;
import com.tuya.sdk.device.wifibackup.bean.WifiCommonBean;
import com.tuya.sdk.device.wifibackup.bean.WifiSecureBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiSwitch;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换Wi-Fi
 */
public class WifiSwitchBusiness extends BaseWifiBusiness implements ITuyaWifiSwitch {

    /**
     * The device ID is passed to the base class, which provides devId, device, getTid and
     * sendRequest to the methods here.
     */
    public WifiSwitchBusiness(String devId) {
        super(devId);
    }

    /**
     * Both switch request types share one handler; a reply with any other reqType is ignored.
     */
    @Override
    public void handleSwitchResult(String reqType, JSONObject jsonObject) {
        switch (reqType) {
            case "wifiSwitchNew":
            case "wifiSwitchBackup": {
                if (switchCallback != null) {
                    // The JSON object is serialized and parsed again to bind it to
                    // SwitchWifiResultBean.
                    SwitchWifiResultBean switchWifiResultBean = JSON.parseObject(jsonObject.toJSONString(), SwitchWifiResultBean.class);
                    int resCode = switchWifiResultBean.resCode;
                    // Only resCode 1 counts as success; any other code is reported as an error,
                    // with the code as a string, for example "3" together with the message "Switch
                    // failed.".
                    if (resCode == 1) {
                        switchCallback.onSuccess(switchWifiResultBean);
                    } else {
                        switchCallback.onError(String.valueOf(resCode), "Switch failed.");
                    }
                }
            }
            default:
                break;
        }
    }

    @Override
    public void switchToBackupWifi(String id, ITuyaDataCallback<SwitchWifiResultBean> callback) {
        // The callback must be stored before the request is sent, because the reply comes back
        // through handleSwitchResult.
        switchCallback = callback;
        WifiCommonBean<SwitchBackupWifiBean> wifiCommonBean = new WifiCommonBean<>();
        wifiCommonBean.reqType = "wifiSwitchBackup";
        SwitchBackupWifiBean data = new SwitchBackupWifiBean();
        data.devId = devId;
        data.tId = getTid();
        // The given ID is sent in the hash field to pick which saved backup network to use.
        data.hash = id;
        wifiCommonBean.data = data;
        String json = JSON.toJSONString(wifiCommonBean);
        sendRequest(wifiCommonBean.reqType, json);
    }

    @Override
    public void switchToNewWifi(String ssid, String password, ITuyaDataCallback<SwitchWifiResultBean> callback) {
        switchCallback = callback;
        // The credentials are sent only after the secure key arrives; if that request fails,
        // nothing is sent to the device.
        requestSecureKey(new ITuyaDataCallback<WifiSecureBean>() {
            @Override
            public void onSuccess(WifiSecureBean wifiSecureBean) {
                NewWifiBean newWifiBean = new NewWifiBean();
                newWifiBean.reqType = "wifiSwitchNew";
                newWifiBean.tId = getTid();
                newWifiBean.devId = devId;
                // The SSID and password are put in a map and serialized to JSON, and that JSON is
                // what gets encrypted, under the keys "ssid" and "passwd".
                Map<String, Object> requestMaps = new HashMap<>();
                requestMaps.put("ssid", ssid);
                requestMaps.put("passwd", password);
                // encrypts the Wi-Fi credentials into the request bean
                BaseWifiBusiness.encryptWifiInfo(device.getLocalKey(), ecdhKeys.ecdhPrivateKey, wifiSecureBean.pubkey, JSON.toJSONString(requestMaps), newWifiBean);
                String json = JSON.toJSONString(newWifiBean);
                sendRequest("wifiSwitchNew", json);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure to get the key reaches the same stored switch callback, so the caller
                // sees it as a switch error.
                if (switchCallback != null) {
                    switchCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
