/*
 * Static helpers that wrap device, ROM/OTA, gateway, zigbee sub-device and warning data into event
 * objects and post them through the inherited onEvent. Most methods only build an object and post
 * it. publishDpUpdate also records a statistics event before posting. The DeviceUpdateEventModel
 * helpers differ only in the trailing int (0, 1 or 2) and in taking the device as a String devId
 * or a long id.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;
import com.landalia.utils.AppUtils;
import com.tuya.sdk.device.bean.OtaProgressEventBean;
import com.tuya.sdk.device.bean.OtaUpdateEventBean;
import com.tuya.sdk.device.bean.RomUpdateBean;
import com.tuya.sdk.device.bean.RomUpdateConfirmEventBean;
import com.tuya.sdk.device.bean.RomUpdateProgressEventBean;
import com.tuya.sdk.device.enums.RomDevTypeEnum;
import com.tuya.sdk.device.enums.RomUpdateEnum;
import com.tuya.sdk.device.stat.StatUtils;
import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.interior.device.confusebean.MQ_56_WarnMessageBean;
import com.tuya.smart.interior.event.DevUpdateEventModel;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.interior.event.DpUpdateEventModel;
import com.tuya.smart.interior.event.SubDeviceRelationUpdateEventModel;
import com.tuya.smart.interior.event.ZigbeeSubDevDpUpdateEventModel;

import java.util.HashMap;

public class DeviceEventSender extends BaseEventSender {

    public static final String TAG = "DeviceEventSender";

    public static void postDeviceUpdateMode0(String devId, String status) {
        onEvent(new DeviceUpdateEventModel(devId, status, 0));
    }

    /**
     * Same as postDeviceUpdateMode0 but uses the long-id constructor.
     */
    public static void postDeviceUpdateMode0ById(long id, String status) {
        onEvent(new DeviceUpdateEventModel(id, status, 0));
    }

    public static void postDeviceUpdateMode1(String devId, String status) {
        onEvent(new DeviceUpdateEventModel(devId, status, 1));
    }

    public static void postDeviceUpdateMode1ById(long id, String status) {
        onEvent(new DeviceUpdateEventModel(id, status, 1));
    }

    public static void postRomUpdate(String devId, String millis, int type, int ota) {
        // The int type and ota values are converted with RomUpdateEnum.to and RomDevTypeEnum.to
        // before the bean is built. devId and millis pass through unchanged.
        onEvent(new RomUpdateBean(devId, millis, RomUpdateEnum.to(type), RomDevTypeEnum.to(ota)));
    }

    /**
     * The caller builds the bean, and it is posted as given.
     */
    public static void postRomUpdateProgress(RomUpdateProgressEventBean bean) {
        onEvent(bean);
    }

    public static void publishDpUpdate(String devId, String command, boolean cloud) {
        // The tracking map ends up with four string entries: device_id, type "device", command,
        // and is_cloud, where cloud true becomes "true".
        HashMap map = AppUtils.mapOf("device_id", devId, "type", "device");
        map.put("command", command);
        map.put("is_cloud", String.valueOf(cloud));
        // The statistic is recorded before the event is posted. GroupEventSender tracks the same
        // event name with type "group".
        StatUtils.trackEvent("event_sdk_instruct_dp_update", map);
        onEvent(new DpUpdateEventModel(devId, command, cloud));
    }

    public static void postRawLocalEvent(int id, String devId, byte[] data) {
        // The local and cloud raw events differ only in the boolean passed to RawDpEventModel,
        // false here and true below.
        onEvent(new RawDpEventModel(id, devId, false, data));
    }

    public static void postRawCloudEvent(int id, String devId, byte[] data) {
        onEvent(new RawDpEventModel(id, devId, true, data));
    }

    public static void postDeviceUpdateMode2Default(String status) {
        // Uses the long-id constructor with -1L instead of a device id, while keeping the trailing
        // int 2 used by postDeviceUpdateMode2.
        onEvent(new DeviceUpdateEventModel(-1L, status, 2));
    }

    public static void postDeviceUpdateMode2(String devId, String status) {
        onEvent(new DeviceUpdateEventModel(devId, status, 2));
    }

    public static void postRomUpdateConfirm(String devId, String version) {
        onEvent(new RomUpdateConfirmEventBean(devId, version));
    }

    public static void postDeviceRefresh() {
        onEvent(new DeviceRefreshEventModel());
    }

    public static void postDeviceListChanged() {
        L.d(TAG, "deviceListChanged");
        onEvent(new DeviceListChangedEventModel());
    }

    public static void postDevUpdate(String devId, String dps) {
        L.d(TAG, "devUpdate");
        onEvent(new DevUpdateEventModel(devId, dps));
    }

    /**
     * version is an Integer, so null passes through to the bean.
     */
    public static void postOtaUpdate(String devId, int status, Integer version, String devType, String updateDpStr) {
        onEvent(new OtaUpdateEventBean(devId, status, version, devType, updateDpStr));
    }

    public static void postOtaProgress(OtaProgressEventBean archive) {
        onEvent(archive);
    }

    public static void postHgwUpdate(HgwBean bean, boolean online) {
        onEvent(new HgwUpdateEventModel(bean, online));
    }

    public static void postZigbeeSubDevDpUpdate(String zigb, String zid, String sub, int iotType, String dps, boolean isCloud) {
        // All six arguments are passed to the model unchanged and in the same order.
        ZigbeeSubDevDpUpdateEventModel model = new ZigbeeSubDevDpUpdateEventModel(zigb, zid, sub, iotType, dps, isCloud);
        onEvent(model);
    }

    public static void postDeviceJsonEvent(int id, String zid, JSONObject string) {
        onEvent(new DeviceJsonEventModel(id, zid, string));
    }

    public static void postWarnMessage(WarnMessageBean msg) {
        // The WarnMessageBean is wrapped in MQ_56_WarnMessageBean, so subscribers receive the
        // wrapper type, not the bean itself.
        onEvent(new MQ_56_WarnMessageBean(msg));
    }

    public static void postSubDeviceRelationUpdate(String newType, String subDevId, String devId) {
        // Arguments keep their order: newType, subDevId, then devId.
        onEvent(new SubDeviceRelationUpdateEventModel(newType, subDevId, devId));
    }
}
