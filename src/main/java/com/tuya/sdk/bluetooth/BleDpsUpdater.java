/*
 * Takes dp values parsed from a BLE device and checks them against the device schema. It merges
 * them into a running dp response and into the device's dps map, then sends the resulting JSON to
 * the cloud, to the local handler, or to both. bindDevice must run first, because updateDpStatus
 * returns early while virtualDevId is empty. Cloud reports use virtualDevId and debug logs use
 * devId. A failed cloud report is passed with its timestamp to deviceIdCache, and
 * clearDeviceIdCache later uploads what was cached. Local results reach the handler as message 300
 * carrying a Result.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BleDpsUpdater {

    public static final String logTag = "tyble_DpsCache";

    /**
     * Keeps the latest bean for each dp id across calls; it is created with type 4 at the first
     * valid dp.
     */
    public BLEDpResponseBean dpResponse = null;
    public DeviceBean device;
    public Handler handler;
    public DeviceBusiness reporter = new DeviceBusiness();
    public DataChannelCache deviceIdCache = new DataChannelCache();
    /**
     * Unless this is 0, a Wi-Fi-capable device that can be reached some other way makes
     * updateDpStatus return before any dispatch.
     */
    public int uploadMode = -1;
    public String virtualDevId;
    public String devId;

    public BleDpsUpdater(Handler handler) {
        this.handler = handler;
    }

    /***
     * 清除设备的缓存 dps
     */
    public void clearDeviceIdCache() {
        // Cached dps are uploaded only when the cache has a key.
        if (!TextUtils.isEmpty(deviceIdCache.getCacheKey())) {
            deviceIdCache.uploadCachedData();
        }
    }

    /**
     * Parses the JSON with key order kept, and merges it into the device's dps only when at least
     * one key is new or has a different value; then every key is written, not just the changed
     * ones.
     */
    private void handleDpUpdate(String devId, String dps, int time) {
        L.d(logTag, "uploadToServer onDpUpdate " + dps + " mDevId  = " + devId + "，dpsTime= " + time);

        DpUploadTracker.recordUpload(devId, dps, false);

        final Map<String, Object> changeDp = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        if (device != null) {
            Map<String, Object> oldDps = device.getDps();
            boolean dpUpdate = false;
            // The scan stops at the first difference, since a single one is enough to trigger the
            // merge.
            for (Map.Entry<String, Object> entry : changeDp.entrySet()) {
                String key = entry.getKey();
                Object oldItem = oldDps.get(key);
                L.d(logTag, "oldDps:" + oldItem);
                if (oldItem == null) {
                    dpUpdate = true;
                    break;
                } else {
                    if (oldItem != null && !entry.getValue().equals(oldItem)) {
                        dpUpdate = true;
                        break;
                    }
                }
            }

            if (dpUpdate) {
                // Writes into the map that device.getDps() returned.
                oldDps.putAll(changeDp);
            }

            // A time of 0 means no timestamp. Seconds become milliseconds as a long, so 1000 s is
            // stored as 1000000 ms without int overflow.
            if (time != 0) {
                DeviceRespBean respBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
                // This early return skips only the timestamp step, which is the last step in the
                // method.
                if (respBean == null) return;

                Map<String, Long> dpsTimes = respBean.getDpsTime();
                if (dpsTimes == null) {
                    dpsTimes = new HashMap<>();
                    respBean.setDpsTime(dpsTimes);
                }
                for (Map.Entry<String, Object> entry : changeDp.entrySet()) {
                    dpsTimes.put(entry.getKey(), time * 1000l);
                }
            }
        }
    }

    private void reportLog(String message) {
        DebugLogger.INSTANCE.reportLog(devId, message);
    }

    public void bindDevice(String devId, String virtualId) {
        this.virtualDevId = virtualId;
        this.devId = devId;
        // The device bean is looked up by the virtual id, while the cache is given both ids.
        this.device = ModuleBusiness.INSTANCE.getDeviceBean(virtualId);
        this.deviceIdCache.setDevice(virtualId, devId);
    }

    public void setUploadMode(int mode) {
        this.uploadMode = mode;
    }

    /***
     * dp 点状态更新并分发
     *
     * @param source            上报来源，透传给上报接口
     * @param mode              分发方式：1-仅上报云端；2-仅通知本地；3-不处理；其他-两者都执行
     * @param dpsTime           设备上报 dp 的时间戳（秒）
     * @param dpResponseBean    解析到的 dp
     * @param uploadLocalImmediately    透传给上报接口的标志
     */
    public void updateDpStatus(int source,
                               int mode,
                               int dpsTime,
                               BLEDpResponseBean dpResponseBean,
                               boolean uploadLocalImmediately) {
        if (dpResponseBean == null) {
            L.e(logTag, "updateDpStatus: dpResponseBean is null");
            reportLog("updateDpStatus: dpResponseBean is null");
            return;
        }

        String virtualId = virtualDevId;
        if (TextUtils.isEmpty(virtualId)) {
            L.e(logTag, "updateDpStatus: getVirtualDevId is null");
            reportLog("updateDpStatus: getVirtualDevId is null");
            return;
        }

        // The device is fetched again on every call, so the schema and online state checked below
        // are current.
        this.device = ModuleBusiness.INSTANCE.getDeviceBean(virtualId);
        if (device == null) {
            L.e(logTag, "updateDpStatus: deviceBean get is null");
            reportLog("updateDpStatus: deviceBean get is null");
            return;
        }
        Map<String, SchemaBean> schemaBeanMap = device.getSchemaMap();
        Map<String, Object> dpMap = new HashMap<>();
        Map<String, Object> uploadMap = new HashMap<>();

        // A dp whose id is missing from the schema, or whose value fails validation, is skipped
        // and is not merged into dpResponse.
        for (BLEDpBean dpBean : dpResponseBean.getDpList()) {
            SchemaBean schemaBean = schemaBeanMap.get(String.valueOf(dpBean.getId()));
            if (schemaBean == null) {
                L.e(logTag, "updateDpStatus: checkResult is false, dpId not contain: schemaBean is null");
                reportLog("updateDpStatus: checkResult is false, dpId not contain: schemaBean is null");
                continue;
            }
            // Type 4 (enum) values are resolved through the schema; all other types are decoded
            // without it.
            Object dpValue = dpBean.getType() == 4 ?
                    dpBean.getDpValueEnum(schemaBean)
                    :
                    dpBean.getDpValueExceptEnum();
            boolean checkResult = DpValueValidator.validate(schemaBean, String.valueOf(dpBean.getId()), dpValue);
            if (!checkResult) {
                reportLog("updateDpStatus: checkResult is false, dpValue is illegal dpId = ["
                        + dpBean.getId() + "],dpValue = [" + dpValue + "]");
                continue;
            }

            // A null value is kept out of both JSON maps, but the bean is still merged into
            // dpResponse below.
            if (dpValue != null) {
                dpMap.put(String.valueOf(dpBean.getId()), dpValue);
                uploadMap.put(String.valueOf(dpBean.getId()), dpValue);
            }
            if (dpResponse != null) {
                BLEDpBean existBean = null;
                // An existing bean with the same id is replaced, which moves that dp to the end of
                // the list.
                for (BLEDpBean dp : dpResponse.getDpList()) {
                    if (dp.getId() == dpBean.getId()) {
                        existBean = dp;
                        break;
                    }
                }
                if (existBean != null) {
                    dpResponse.getDpList().remove(existBean);
                    dpResponse.getDpList().add(dpBean);
                } else {
                    dpResponse.getDpList().add(dpBean);
                }
            } else {
                dpResponse = new BLEDpResponseBean();
                dpResponse.setType(4);
                dpResponse.getDpList().add(dpBean);
            }

            // For type 0 the upload map gets the raw bytes as Base64 passed through
            // DigitStringEncoder. dpMap keeps the decoded value for local dispatch and the
            // device's dps.
            if (dpBean.getType() == 0) {
                uploadMap.put(String.valueOf(dpBean.getId()), DigitStringEncoder.encodeDigits(Base64.encodeBase64(dpBean.getData())));
            }
        }
        String jsonString = new JSONObject(dpMap).toString();
        L.d(logTag, "jsonString:" + jsonString);
        reportLog("[dps]dpsTime = " + dpsTime + ",jsonString:" + jsonString);

        // dpResponse has already been updated at this point, but this early return skips the merge
        // into device dps and all dispatch.
        if (uploadMode != 0
                && device.getProductBean().hasWifi()) {
            boolean netStatus = NetworkUtil.networkAvailable(TuyaSmartNetWork.getAppContext());
            if (device.getCommunicationOnline(CommunicationEnum.LAN) || (device.isCloudOnline() && netStatus)) {
                L.i(logTag, " no upload ble dps:  isCloudOnline = "
                        + device.isCloudOnline() + "，" +
                        " localOnline = "
                        + device.getIsLocalOnline());
                return;
            }
        }

        // A JSONObject built from an empty map serializes as "{}", so when every dp was rejected
        // nothing is dispatched.
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.equals(jsonString, "{}")) {

            handleDpUpdate(virtualId, jsonString, dpsTime);
            // The local handler gets dpMap's JSON, and the server gets uploadMap's JSON, which
            // differs for raw dps.
            dispatchUpload(source, mode, dpsTime, jsonString, new JSONObject(uploadMap).toJSONString(), uploadLocalImmediately);

        } else {
            L.e(logTag, "updateDpStatus: dps is null ****************************");
        }
    }

    private void dispatchUpload(int source, int mode, int dpsTime, String dps, String allDps, boolean uploadImmediately) {
        // In the default case the server report is started before the local message is sent.
        switch (mode) {
            case 3:
                break;
            case 1:
                reportToServer(source, dpsTime, allDps, uploadImmediately);
                break;
            case 2:
                sendResult(dps);
                break;
            default:
                reportToServer(source, dpsTime, allDps, uploadImmediately);
                sendResult(dps);
                break;
        }
    }

    private void sendResult(String dps) {
        Message message = handler.obtainMessage(300);
        message.obj = new Result(dps);
        handler.sendMessage(message);
    }

    public BLEDpResponseBean getDpResponse() {
        return dpResponse;
    }

    /**
     * isGetCmd takes the source value passed to updateDpStatus.
     */
    private void reportToServer(final int isGetCmd, final int dpsTime, final String dps, boolean uploadImmediately) {

        reporter.reportDps(virtualDevId, dps, dpsTime, isGetCmd, uploadImmediately, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String uid) {
                L.d(logTag, "bleDeviceDpReport  onFailure:" + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                reportLog("[dps]upload to server:error = " + businessResponse.getErrorMsg());

                // The exact payload and its timestamp are cached so that clearDeviceIdCache can
                // upload them later.
                deviceIdCache.cacheDps(dpsTime, dps);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String uid) {
                L.d(logTag, "bleDeviceDpReport  onSuccess " + result);
                reportLog("[dps]upload to server:" + result);
            }
        });
    }


}
