/*
 * Builds the POST parameters for five device timer operations and sends each one through the
 * inherited asyncRequest: add, update, list, batch status change and category-wide status change.
 * Every request is keyed by the device ID under "bizId" and by the timer type's code under
 * "bizType", then gets its own fields. The listener receives a Boolean result for writes and a
 * CommonTimerInnerBean for the list query. The class keeps no state between calls, so the methods
 * can be called in any order.
 */
package com.tuya.sdk.device;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.timer.bean.CommonTimerInnerBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;

import java.util.List;

/**
 * 定时器网络请求
 */
public class DeviceTimerBusiness extends Business {

    /**
     * 定时器添加
     */
    public static final String DPS_ADD_API = "tuya.m.clock.dps.add";

    /**
     * 定时器更新
     */
    public static final String DPS_UPDATE_API = "tuya.m.clock.dps.update";

    /**
     * 定时器查询
     */
    public static final String DPS_LIST_API = "tuya.m.clock.dps.list";

    /**
     * 更新定时器状态
     */
    public static final String BATCH_STATUS_UPDATE_API = "tuya.m.clock.batch.status.update";

    /**
     * 全部更新/暂停定时器
     */
    public static final String CATEGORY_STATUS_UPDATE_API = "tuya.m.clock.category.status.update";

    /**
     * 功能描述：更新定时器
     *
     * @param id：       定时器ID
     * @param deviceId：设备ID
     * @param timerType： 定时器类型
     * @param loop：       定时器循环
     * @param status：     定时器更新状态
     * @param actions：   定时器指令
     * @param isAppPush： 是否推送
     * @param aliasName：别名
     * @param listener：   返回监听
     */
    public void updateDpsTimer(long id,
                               String deviceId,
                               TimerDeviceTypeEnum timerType,
                               String loop,
                               int status,
                               String actions,
                               boolean isAppPush,
                               String aliasName,
                               ResultListener<Boolean> listener) {

        // The device ID goes in as the "bizId" pair when the parameters are created, so the fields
        // added below only need the timer-specific data.
        TuyaApiParams apiParams = SdkHelper.createSessionPostParams(DPS_UPDATE_API, "1.0",
                true, "bizId", deviceId);
        // Only the enum's type code is sent, not the enum itself; a null timerType fails here
        // before any request is sent.
        apiParams.putPostData("bizType", timerType.type);
        apiParams.putPostData("id", id);
        apiParams.putPostData("loops", loop);
        apiParams.putPostData("status", status);
        apiParams.putPostData("actions", actions);
        apiParams.putPostData("isAppPush", isAppPush);
        apiParams.putPostData("aliasName", aliasName);
        // Sends the request asynchronously; the server reply is parsed as a Boolean and handed to
        // the listener.
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * 功能描述：批量更新定时器状态
     *
     * @param deviceId     设备ID
     * @param timerType    定时器类型
     * @param ids          定时器ID集合
     * @param updateStatus 定时器更新的状态
     * @param listener     返回监听
     */
    public void updateBatchStatus(String deviceId,
                                  TimerDeviceTypeEnum timerType,
                                  List<String> ids,
                                  TimerUpdateEnum updateStatus,
                                  ResultListener<Boolean> listener) {
        // Unlike the other four operations, this one uses createPostParams, which takes no extra
        // boolean flag.
        TuyaApiParams apiParams = SdkHelper.createPostParams(BATCH_STATUS_UPDATE_API, "1.0",
                "bizId", deviceId);
        apiParams.putPostData("bizType", timerType.type);
        // The ID list is sent as one comma-separated string rather than as an array; see joinIds.
        apiParams.putPostData("ids", joinIds(ids));
        // Sends the enum's updateType value, which applies the same status to every listed timer.
        apiParams.putPostData("status", updateStatus.updateType);
        asyncRequest(apiParams, Boolean.class, listener);

    }

    /**
     * 功能描述：查询定时器
     *
     * @param category：分组名称
     * @param deviceId：分组ID
     * @param timerType：     定时器类型
     * @param listener：       返回监听
     */
    public void listDpsTimers(String category,
                              String deviceId,
                              TimerDeviceTypeEnum timerType,
                              ResultListener<CommonTimerInnerBean> listener) {
        // The category narrows the query to one timer group of the device given by bizId.
        TuyaApiParams apiParams = SdkHelper.createSessionPostParams(DPS_LIST_API, "1.0", true,
                "bizId", deviceId);
        apiParams.putPostData("bizType", timerType.type);
        apiParams.putPostData("category", category);
        // The reply is parsed into a single CommonTimerInnerBean, not a list, and passed to the
        // listener.
        asyncRequest(apiParams, CommonTimerInnerBean.class, listener);
    }

    /**
     * 功能描述：更新定时器全局状态
     *
     * @param category：分组名称
     * @param deviceId：分组ID
     * @param timerType：     设备类型
     * @param status：         全局的状态
     * @param listener：       回调监听
     */
    public void updateCategoryStatus(String category,
                                     String deviceId,
                                     TimerDeviceTypeEnum timerType,
                                     TimerUpdateEnum status,
                                     ResultListener<Boolean> listener) {
        // Targets all timers in one category of the device at once, rather than timers picked by
        // ID as in updateBatchStatus.
        TuyaApiParams apiParams = SdkHelper.createSessionPostParams(CATEGORY_STATUS_UPDATE_API, "1.0", true, "bizId", deviceId);
        apiParams.putPostData("bizType", timerType.type);
        apiParams.putPostData("category", category);
        apiParams.putPostData("status", status.updateType);
        asyncRequest(apiParams, Boolean.class, listener);

    }


    /**
     * 功能描述：添加DPS定时器
     *
     * @param category：    定时器名称
     * @param deviceId：   设备Id
     * @param timerType：          定时器类型
     * @param loop：                定时器循环组
     * @param status：          定时器的状态
     * @param actions：        定时器下发指令
     * @param isAppPush：      是否推送
     * @param aliasName：  别名
     * @param listener：            回调
     */
    public void addDpsTimer(String category,
                            String deviceId,
                            TimerDeviceTypeEnum timerType,
                            String loop,
                            int status,
                            String actions,
                            boolean isAppPush,
                            String aliasName,
                            ResultListener<Boolean> listener) {

        // No timer ID is sent when adding.
        ApiParams apiParams = SdkHelper.createSessionPostParams(DPS_ADD_API, "1.0", true, "bizId", deviceId);
        apiParams.putPostData("bizType", timerType.type);
        apiParams.putPostData("loops", loop);
        // The category and the integer status are handed together to SdkHelper.putPairAndInt under
        // the keys "category" and "status", instead of two separate putPostData calls.
        SdkHelper.putPairAndInt(apiParams, "category", category, status, "status");
        apiParams.putPostData("actions", actions);
        apiParams.putPostData("isAppPush", isAppPush);
        apiParams.putPostData("aliasName", aliasName);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Joins the IDs in list order with commas and no spaces; for example ["12", "7", "30"] becomes
     * "12,7,30", and a single ID ["12"] becomes "12" with no trailing comma.
     */
    private String joinIds(List<String> ids) {
        // A null or empty list gives an empty string, so the request still goes out with an empty
        // "ids" field.
        if (ids == null || ids.size() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i1 = 0; i1 < ids.size(); i1++) {
            result.append(ids.get(i1));
            // The comma is added after every element except the last, which keeps a separator from
            // trailing the string.
            if (i1 != ids.size() - 1) {
                result.append(",");
            }
        }
        return result.toString();
    }


}
