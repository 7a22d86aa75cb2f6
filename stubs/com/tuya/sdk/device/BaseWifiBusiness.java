package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.device.wifibackup.bean.NewWifiBean;
import com.tuya.sdk.device.wifibackup.bean.WifiSecureBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the SDK's base of the Wi-Fi requests to a device (this package; missing from the tree; caller:
 * WifiSwitchBusiness). The device is reached over the SDK's MQTT channel and the credentials are sealed with its
 * key exchange, neither of which is rebuilt: a request reaches no device and its callback hears that it failed.
 */
public abstract class BaseWifiBusiness {
    public static final String ERROR_NO_DEVICE = "NO_DEVICE";

    public String devId;
    public DeviceBean device;
    public EcdhKeys ecdhKeys = new EcdhKeys();
    public ITuyaDataCallback<SwitchWifiResultBean> switchCallback;

    /** the app's side of the key exchange with the device; the exchange is not rebuilt, so there is no key */
    public static class EcdhKeys {
        public String ecdhPrivateKey;
    }

    public BaseWifiBusiness(String devId) {
        this.devId = devId;
        this.device = DeviceManager.getInstance().getDev(devId);
    }

    /** a device's answer to the request of that type */
    public abstract void handleSwitchResult(String reqType, JSONObject jsonObject);

    /** the request's transaction id */
    public String getTid() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void sendRequest(String reqType, String json) {
        if (switchCallback != null) {
            switchCallback.onError(ERROR_NO_DEVICE, "no device reached for " + reqType);
        }
    }

    public void requestSecureKey(ITuyaDataCallback<WifiSecureBean> callback) {
        callback.onError(ERROR_NO_DEVICE, "no device reached for its key");
    }

    public static void encryptWifiInfo(String localKey, String ecdhPrivateKey, String devicePubKey, String wifiInfo, NewWifiBean bean) {
        throw new UnsupportedOperationException("the SDK's sealing of Wi-Fi credentials is not rebuilt");
    }
}
