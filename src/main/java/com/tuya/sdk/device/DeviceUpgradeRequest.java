/*
 * Sends firmware-upgrade (OTA) requests: looking up upgrade info, confirming or cancelling an
 * upgrade, and reading or saving a device's auto-upgrade switch. Each public method builds request
 * parameters through SdkHelper from an API name, an API version and an id, adds any extra post
 * fields, and passes them with a result type and listener to the inherited asyncRequest or
 * asyncArrayList. The three confirm paths also attach a fresh context id and the "device_ota"
 * business domain, then log an upgrade event through the log plugin. confirmUpgrade and
 * confirmUpgradeForDevice both go through the private version-3.0 confirm.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.interior.device.bean.OtaAutoUpgradeRespBean;
import com.tuya.smart.interior.log.ITuyaLogPlugin;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceUpgradeRequest extends Business {
    public static final String SM_UPGRADE_INFO = "s.m.upgrade.info";
    public static final String SM_UPGRADE_CONFIRM = "s.m.upgrade.confirm";
    public static final String DEVICE_UPGRADE_INFO = "tuya.m.device.upgrade.info";
    public static final String DEVICE_UPGRADE_AUTO_SWITCH_GET = "tuya.m.device.upgrade.auto.switch.get";
    public static final String DEVICE_UPGRADE_CANCEL = "tuya.m.device.upgrade.cancel";
    public static final String DEVICE_UPGRADE_AUTO_SWITCH_SAVE = "tuya.m.device.upgrade.auto.switch.save";
    public static final String DEVICE_UPGRADE_CONFIRM = "tuya.m.device.upgrade.confirm";

    /**
     * gwId is always posted, and devId only when it is non-empty. For example, devId "abc" posts
     * both ids and logs firmwareType 9, while a null devId posts only gwId and logs 0. The event
     * records gwId, not devId.
     */
    private void confirmUpgradeV2(String gwId, String devId, ResultListener<Boolean> resultListener) {
        ApiParams createSessionPostParams = SdkHelper.createSessionPostParams(SM_UPGRADE_CONFIRM, "3.0", true, "gwId", gwId);
        // firmware type reported as 9 when a sub-device id is given, 0 otherwise
        int i = 0;
        if (!TextUtils.isEmpty(devId)) {
            createSessionPostParams.putPostData("devId", devId);
            i = 9;
        }
        // The context id is rebuilt on every call because it mixes in the current millisecond.
        createSessionPostParams.setCtId(buildContextId());
        createSessionPostParams.setBizDM("device_ota");
        asyncRequest(createSessionPostParams, Boolean.class, resultListener);
        // The event is logged whatever the listener later receives, since nothing here waits for
        // or reads the result.
        reportUpgradeEvent(gwId, i, "v2");
    }

    /**
     * This plain session request sets no context id or business domain and logs no event.
     */
    public void cancelUpgrade(String devId, int type, ResultListener<Boolean> resultListener) {
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(DEVICE_UPGRADE_CANCEL, "1.0", true, "devId", devId);
        createSessionPostParams.putPostData("type", type);
        asyncRequest(createSessionPostParams, Boolean.class, resultListener);
    }

    /**
     * This method uses createPostParams rather than the session variant. The caller's type is sent
     * in the request and also logged as firmwareType.
     */
    public void confirmUpgradeWithType(String devId, int type, ResultListener<Boolean> resultListener) {
        ApiParams createPostParams = SdkHelper.createPostParams(DEVICE_UPGRADE_CONFIRM, "3.0", "devId", devId);
        createPostParams.putPostData("type", type);
        createPostParams.setCtId(buildContextId());
        createPostParams.setBizDM("device_ota");
        asyncRequest(createPostParams, Boolean.class, resultListener);
        reportUpgradeEvent(devId, type, "v3");
    }

    /**
     * The value is posted unchanged, with no range check here.
     */
    public void saveAutoUpgradeSwitch(String devId, int value, ResultListener<Boolean> resultListener) {
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(DEVICE_UPGRADE_AUTO_SWITCH_SAVE, "1.0", true, "devId", devId);
        createSessionPostParams.putPostData("value", value);
        asyncRequest(createSessionPostParams, Boolean.class, resultListener);
    }

    /**
     * Same API name, version and fields as getUpgradeInfoList. Only the parsing differs: here the
     * response becomes a single HardwareUpgradeBean.
     */
    public void getHardwareUpgradeInfo(String gwId, String devId, ResultListener<HardwareUpgradeBean> resultListener) {
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(SM_UPGRADE_INFO, "2.0", true, "gwId", gwId);
        createSessionPostParams.putPostData("devId", devId);
        asyncRequest(createSessionPostParams, HardwareUpgradeBean.class, resultListener);
    }

    /**
     * Here the response is parsed as a list of UpgradeInfoBean through asyncArrayList.
     */
    public void getUpgradeInfoList(String gwId, String devId, ResultListener<ArrayList<UpgradeInfoBean>> resultListener) {
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(SM_UPGRADE_INFO, "2.0", true, "gwId", gwId);
        createSessionPostParams.putPostData("devId", devId);
        asyncArrayList(createSessionPostParams, UpgradeInfoBean.class, resultListener);
    }

    public void getAutoUpgradeSwitch(String devId, ResultListener<OtaAutoUpgradeRespBean> resultListener) {
        asyncRequest(SdkHelper.createSessionPostParams(DEVICE_UPGRADE_AUTO_SWITCH_GET, "1.0", true, "devId", devId), OtaAutoUpgradeRespBean.class, resultListener);
    }

    /**
     * Only devId is sent, through non-session post params, and the response is parsed as a list.
     */
    public void getDeviceUpgradeInfos(String devId, ResultListener<ArrayList<UpgradeInfoBean>> resultListener) {
        asyncArrayList(SdkHelper.createPostParams(DEVICE_UPGRADE_INFO, "1.1", "devId", devId), UpgradeInfoBean.class, resultListener);
    }

    /**
     * Unlike the version-3.0 path, devId is posted even when empty. The event logs devId with
     * firmwareType fixed at 0.
     */
    public void confirmUpgradeV1(String gwId, String devId, ResultListener<Boolean> resultListener) {
        ApiParams createSessionPostParams = SdkHelper.createSessionPostParams(SM_UPGRADE_CONFIRM, "1.0", true, "gwId", gwId);
        createSessionPostParams.putPostData("devId", devId);
        createSessionPostParams.setCtId(buildContextId());
        createSessionPostParams.setBizDM("device_ota");
        asyncRequest(createSessionPostParams, Boolean.class, resultListener);
        reportUpgradeEvent(devId, 0, "v1");
    }

    /**
     * Version 1.0 of the info API, whose response is parsed as one UpgradeInfoBean.
     */
    public void getUpgradeInfo(String gwId, String devId, ResultListener<UpgradeInfoBean> resultListener) {
        TuyaApiParams createSessionPostParams = SdkHelper.createSessionPostParams(SM_UPGRADE_INFO, "1.0", true, "gwId", gwId);
        createSessionPostParams.putPostData("devId", devId);
        asyncRequest(createSessionPostParams, UpgradeInfoBean.class, resultListener);
    }

    /**
     * Delegates to the private version-3.0 confirm, so an empty or null devId gives a gateway-only
     * confirm with firmwareType 0.
     */
    public void confirmUpgrade(String gwId, String devId, ResultListener<Boolean> resultListener) {
        confirmUpgradeV2(gwId, devId, resultListener);
    }

    /**
     * If no log plugin is registered, the event is skipped silently and the request is unaffected.
     * The map carries devId, firmwareType and apiVersion under a fixed event id.
     */
    private void reportUpgradeEvent(String devId, int firmwareType, String apiVersion) {
        ITuyaLogPlugin iTuyaLogPlugin = PluginManager.service(ITuyaLogPlugin.class);
        if (iTuyaLogPlugin != null) {
            HashMap newSingletonMap = SdkHelper.newSingletonMap("devId", devId);
            newSingletonMap.put("firmwareType", firmwareType);
            newSingletonMap.put("apiVersion", apiVersion);
            iTuyaLogPlugin.event("95ea1e3d91c087ed372f8019289447b7", newSingletonMap);
        }
    }

    /**
     * Passing null makes the version-3.0 confirm post only gwId and log firmwareType 0.
     */
    public void confirmUpgradeForDevice(String gwId, ResultListener<Boolean> resultListener) {
        confirmUpgradeV2(gwId, null, resultListener);
    }

    // Per-request id: MD5 (base64) of this instance's identity and the current time
    private String buildContextId() {
        return MD5Util.md5AsBase64(getClass().getName() + "@" + Integer.toHexString(hashCode()) + "@" + System.currentTimeMillis());
    }
}
