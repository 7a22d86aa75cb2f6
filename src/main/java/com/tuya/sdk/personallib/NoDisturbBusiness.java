/*
 * Sends do-not-disturb requests for device alarms. Each method builds request parameters that name
 * one endpoint constant at version "1.0" and adds its fields as post data. It then hands them to
 * an asynchronous Business helper, which reports the parsed result to the caller's listener. The
 * methods keep no state of their own, so they can be called in any order.
 */
package com.tuya.sdk.personallib;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {
    /**
     * These endpoint names are used as the API name of each request, and each method below uses
     * exactly one of them.
     */
    public static final String API_ADD = "tuya.m.device.alarm.nodisturb.add";
    public static final String API_DEVICES = "tuya.m.device.alarm.nodisturb.devices";
    public static final String API_LIST = "tuya.m.device.alarm.nodisturb.list";
    public static final String API_REMOVE = "tuya.m.device.alarm.nodisturb.remove";
    public static final String API_SETTING = "tuya.m.device.alarm.nodisturb.setting";
    public static final String API_STATUS = "tuya.m.device.alarm.nodisturb.status";
    public static final String API_UPDATE = "tuya.m.device.alarm.nodisturb.update";

    /**
     * The session requirement is set directly on the parameters here, and the reply reaches the
     * listener as a Boolean.
     */
    public void getNoDisturbStatus(Business.ResultListener<Boolean> listener) {
        TuyaApiParams params = new ApiParams(API_STATUS, "1.0");
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void setNoDisturbSetting(boolean open, Business.ResultListener<Boolean> listener) {
        TuyaApiParams params = SdkHelper.createSessionParams(API_SETTING, "1.0", true);
        params.putPostData("open", open);
        asyncRequestBoolean(params, listener);
    }

    /**
     * The times, device ids and loops are forwarded as the caller's strings without checks, so
     * their format must already match what the endpoint expects. The reply is parsed as a Long
     * rather than a Boolean.
     */
    public void addNoDisturb(String startTime, String endTime, String devIds, String loops, Business.ResultListener<Long> listener) {
        TuyaApiParams params = SdkHelper.createSessionPostParams(API_ADD, "1.0", true, "startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("devIds", devIds);
        params.putPostData("loops", loops);
        asyncRequest(params, Long.class, listener);
    }

    public void updateNoDisturb(long id, String startTime, String endTime, String devIds, String loops, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_UPDATE, "1.0");
        // The id goes to SdkHelper together with the startTime pair instead of being added here
        // with putPostData like the other fields.
        SdkHelper.putLongAndPair(id, params, "id", "startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("devIds", devIds);
        params.putPostData("loops", loops);
        asyncRequestBoolean(params, listener);
    }

    public void removeNoDisturb(long id, Business.ResultListener<Boolean> listener) {
        TuyaApiParams params = SdkHelper.createSessionParams(API_REMOVE, "1.0", true);
        params.putPostData("id", id);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Both list methods send no post data and get the reply parsed as a list of the given bean
     * class.
     */
    public void listNoDisturb(Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        asyncArrayList(SdkHelper.createSessionParams(API_LIST, "1.0", true), DeviceAlarmNotDisturbVO.class, listener);
    }

    public void getNoDisturbDevices(Business.ResultListener<ArrayList<NodisturbDevicesBean>> listener) {
        asyncArrayList(SdkHelper.createSessionParams(API_DEVICES, "1.0", true), NodisturbDevicesBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
