/*
 * Wraps cloud API calls used while binding and running BLE devices: certificate and random checks,
 * bind status, auth keys, registration, activation, DP reports, weather, version updates and
 * server time. Each method fills a TuyaApiParams or ApiParams with an action name, an API version
 * and post fields, then hands it to the inherited Business request methods. Apart from
 * getBindStatus, which blocks and returns a BusinessResult, and updateGwLocation, which passes no
 * listener, results come back through a ResultListener. Register and activate share a flag that
 * picks both the API version and the form in which the auth key is sent.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.bean.BLERegisterBean;
import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.connect.bean.SecurityRandomEncrypt;
import com.tuya.sdk.ble.core.connect.bean.SecurityServerCert;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

import java.util.HashMap;
import java.util.Map;

public class DeviceBusiness extends Business {


    /**
     * Action names reused by the builders below; the other methods write their action strings
     * inline.
     */
    public final static String REGISTER_ACTION = "tuya.m.device.register";
    public final static String ACTIVE_ACTION = "tuya.m.device.active";
    public static final String UPDATE_ACTION = "tuya.m.device.update";
    public final static String DP_REPORT_FILTER_ACTION = "tuya.m.device.dp.report.filter";
    public static final String DP_BATCH_REPORT_ACTION = "tuya.m.device.dp.batchreport";
    public static final String LIST_TOKEN_ACTION = "tuya.m.device.list.token";
    public static final String WEATHER_GET_ACTION = "tuya.m.public.weather.get";
    public static final String WEATHERS_GET_ACTION = "tuya.m.public.weathers.get";
    public final static String DP_REPORT_ACTION = "tuya.m.device.dp.report";

    public static final String GW_LOCATION_UPDATE_ACTION = "s.m.gw.location.update";

    /**
     * Session request with no post data; the fetched certificate is parsed into SecurityServerCert
     * for the listener.
     */
    public void fetchServerCert(ResultListener<SecurityServerCert> serverCertResultListener) {
        TuyaApiParams params = SdkHelper.createSessionParams("tuya.device.sec.servercert.fetch", "1.0", true);
        asyncRequest(params, SecurityServerCert.class, serverCertResultListener);
    }

    /**
     * uuid goes in as the first post pair, random and encryptedRandom follow as further fields,
     * and the reply is parsed as a Boolean.
     */
    public void validatePpk(String uuid, String random, String encryptedRandom, ResultListener<Boolean> result) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.device.sec.devcert.ppk.validate", "1.0", true, "uuid", uuid);
        params.putPostData("random", random);
        params.putPostData("encryptedRandom", encryptedRandom);
        asyncRequest(params, Boolean.class, result);
    }

    public void validateDevCert(String devCert, String uuid, ResultListener<String> result) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.device.sec.devcert.validate", "1.0", true, "uuid", uuid);
        params.putPostData("devCert", devCert);
        asyncRequest(params, String.class, result);
    }

    public void encryptRandom(String random, ResultListener<SecurityRandomEncrypt> result) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.device.sec.random.encrypt", "1.0", true, "random", random);
        asyncRequest(params, SecurityRandomEncrypt.class, result);
    }

    /**
     * Same request as checkBindStatus, but it returns only after the reply arrives, instead of
     * delivering the Boolean through a listener.
     */
    public BusinessResult<Boolean> getBindStatus(String uuid, String encryptValue) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.m.device.bind.status.get", "1.0", true, "uuid", uuid);
        params.putPostData("encryptValue", encryptValue);
        return syncRequest(params, Boolean.class);
    }

    public void getAuthKey(String uuid, ResultListener<AuthKeyBean> result) {
        // Unlike the other session builders, uuid is added as a post field after the params are
        // made, and the gid is the current home id from TuyaBleManager.
        TuyaApiParams params = SdkHelper.createSessionParams("tuya.m.device.auth.key.get", "1.0", true);
        params.setGid(TuyaBleManager.INSTANCE.getHomeId());
        params.putPostData("uuid", uuid);
        asyncRequest(params, AuthKeyBean.class, result);
    }

    /**
     * 查询绑定状态
     */
    public void checkBindStatus(String uuid, String encryptValue, ResultListener<Boolean> listener) {
        TuyaApiParams params = SdkHelper.createSessionPostParams("tuya.m.device.bind.status.get", "1.0", true, "uuid", uuid);
        params.putPostData("encryptValue", encryptValue);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * 注册
     */
    public void registerDevice(boolean sync, String uuid, String authKey,
                               String productId, String mac, ResultListener<BLERegisterBean> listener) {
        // With sync set, this uses API 2.0 and cuts the raw key to at most 32 characters, so a
        // 40-character key keeps its first 32. Otherwise it uses API 1.0 and replaces the key with
        // MD5Util.md5AsBase64For16 of it. On the sync path a null authKey throws at length().
        ApiParams apiParams;
        if (sync) {
            apiParams = new ApiParams(REGISTER_ACTION, "2.0");
            if (authKey.length() > 32) {
                authKey = authKey.substring(0, 32);
            }
        } else {
            apiParams = new ApiParams(REGISTER_ACTION, "1.0");
            authKey = MD5Util.md5AsBase64For16(authKey);
        }
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("encryptedAuthKey", authKey);
        apiParams.putPostData("productKey", productId);
        // mac, the number 5 and the key ability are handed to SdkHelper.putPairAndInt together
        // with the same params.
        SdkHelper.putPairAndInt(apiParams, "mac", mac, 5, "ability");
        asyncRequest(apiParams, BLERegisterBean.class, listener);
    }

    /**
     * 激活
     */
    public void activateDevice(boolean isSync, String deviceId, String authKey, String productId, String pv, String sv,
                               String updateDpsAsString, boolean isShare, boolean adjustMaxDps, ResultListener<BLEActiveBean> listener) {
        // isSync selects API 4.0, the 32-character key cut and the isShare and options fields.
        // Otherwise API 2.0 is used with the hashed key, and neither field is sent.
        ApiParams apiParams;
        if (isSync) {
            apiParams = new ApiParams(ACTIVE_ACTION, "4.0");
            if (authKey.length() > 32) {
                authKey = authKey.substring(0, 32);
            }
            apiParams.putPostData("isShare", isShare);

            // The map is sent as a fastjson string. For example, adjustMaxDps true and
            // updateDpsAsString 1.0.1 give generateBeaconKey true plus mcuVer 1.0.1. A null or
            // empty version leaves mcuVer out.
            Map<String, Object> map = new HashMap<>();
            map.put("generateBeaconKey", adjustMaxDps);
            if (!TextUtils.isEmpty(updateDpsAsString)) {
                map.put("mcuVer", updateDpsAsString);
            }
            apiParams.putPostData("options", JSON.toJSONString(map));
        } else {
            apiParams = new ApiParams(ACTIVE_ACTION, "2.0");
            authKey = MD5Util.md5AsBase64For16(authKey);
        }

        // Fields from here on are shared by both paths, with ability fixed at 5 and bindUser fixed
        // at true.
        apiParams.setGid(TuyaBleManager.INSTANCE.getHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("encryptedAuthKey", authKey);
        apiParams.putPostData("productKey", productId);
        apiParams.putPostData("pv", pv);
        apiParams.putPostData("sv", sv);
        apiParams.putPostData("ability", 5);
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", Boolean.valueOf(true));

        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    public void getDeviceListToken(String token, ResultListener<ConfigDevResp> result) {
        // Uses API version 5.0 with the token as the first post pair; the reply is parsed into
        // ConfigDevResp.
        TuyaApiParams params = SdkHelper.createSessionPostParams(LIST_TOKEN_ACTION, "5.0", true, "token", token);
        asyncRequest(params, ConfigDevResp.class, result);
    }

    /**
     * getWeather and getWeathers differ only in action name and version, 1.1 against 1.0; both
     * send codes alongside the device id.
     */
    public void getWeather(String deviceId, String codes, ResultListener<String> listen) {
        TuyaApiParams params = SdkHelper.createSessionPostParams(WEATHER_GET_ACTION, "1.1", true, "devId", deviceId);
        params.putPostData("codes", codes);
        asyncRequest(params, String.class, listen);
    }

    public void getWeathers(String deviceId, String codes, ResultListener<String> listen) {
        TuyaApiParams params = SdkHelper.createSessionPostParams(WEATHERS_GET_ACTION, "1.0", true, "devId", deviceId);
        params.putPostData("codes", codes);
        asyncRequest(params, String.class, listen);
    }

    public void updateDevice(String deviceId, String dev_update_sv, String protocol_update_dv, String mcu_update_dv, ResultListener<Boolean> result) {
        TuyaApiParams params = SdkHelper.createSessionPostParams(UPDATE_ACTION, "1.0", true, "devId", deviceId);
        params.putPostData("softVer", dev_update_sv);
        params.putPostData("protocolVer", protocol_update_dv);
        // mcuVer is added only when non-empty, while softVer and protocolVer are always put.
        if (!TextUtils.isEmpty(mcu_update_dv)) {
            params.putPostData("mcuVer", mcu_update_dv);
        }
        asyncRequest(params, Boolean.class, result);
    }

    public void updateGwLocation(final String deviceId) {
        TuyaApiParams params = SdkHelper.createSessionPostParams(GW_LOCATION_UPDATE_ACTION, "1.0", true, "gwId", deviceId);
        // Passes no result type or listener, so the caller learns nothing of the outcome.
        asyncRequest(params);
    }

    public void reportDps(String deviceId, String dps_data, int beginTime, int report_type, boolean adjustMaxDps, ResultListener<Boolean> result) {
        ApiParams apiParams;
        // adjustMaxDps switches to the filter action; both actions use version 1.0.
        if (adjustMaxDps) {
            apiParams = new ApiParams(DP_REPORT_FILTER_ACTION, "1.0");
        } else {
            apiParams = new ApiParams(DP_REPORT_ACTION, "1.0");
        }
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("dps", dps_data);
        // report_type 0 sends report, 1 sends query, and any other value sends no type field at
        // all.
        if (report_type == 0) {
            apiParams.putPostData("type", "report");
        } else if (report_type == 1) {
            apiParams.putPostData("type", "query");
        }
        // A beginTime of 0 omits dpsTime entirely.
        if (beginTime != 0) {
            apiParams.putPostData("dpsTime", beginTime);
        }

        asyncRequest(apiParams, Boolean.class, result);
    }

    public void getServerTime(ResultListener<Long> result){
        // Unlike the other session builders in this class, this passes false as the third
        // argument. asyncRequest also receives the name time alongside the Long result type.
        TuyaApiParams params = SdkHelper.createSessionParams("atop.public.gettime", "1.0", false);
        asyncRequest(params, Long.class, "time", result);
    }

    public void reportBatchDps(String gwId, String devId, String dps_data, ResultListener<Boolean> listener) {
        // Logs every argument, including the whole batch payload, at debug level.
        L.d("Business", "bleBatchDpsReport() called with: gwId = [" + gwId
                + "], devId = [" + devId + "], dps = [" + dps_data + "], listener = [" + listener + "]");
        ApiParams apiParams = new ApiParams(DP_BATCH_REPORT_ACTION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("batchDps", dps_data);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
