/*
 * Keeps data-point items that could not be uploaded in a persistent MMKV string set, one JSON
 * string per item, under the current cache key, and later sends them again. setDevice or
 * activateCacheKey must supply the key first. activateCacheKey also calls uploadCachedData, which
 * removes the stored set before sending, uploads it 100 items at a time, and puts unsent items
 * back with appendToCache on failure. Because storage is a set, items with identical JSON are kept
 * once, and their upload order follows set iteration rather than insertion.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DataChannelCache {

    public static final String LOG_TAG = "tyble_ChannelData";
    /**
     * Key under which items are stored in MMKV; uploadToServer also sends it as the device id.
     */
    public String cacheKey;
    /**
     * Used only to tag debug log records.
     */
    public String deviceId;
    public MMKVManager cacheStore;
    public DeviceBusiness uploader = new DeviceBusiness();

    public DataChannelCache() {
        cacheStore = new MMKVManager(TuyaBaseSdk.getApplication(), "ble_channel_cache_data_V2");
    }

    public void setDevice(String key, String deviceId) {
        this.cacheKey = key;
        this.deviceId = deviceId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Synchronized with appendToCache and uploadCachedData so the key cannot change while the
     * stored set is being read or written.
     */
    public synchronized void activateCacheKey(String key) {
        this.cacheKey = key;
        uploadCachedData();
    }

    /**
     * dpsTime is in seconds, and zero means now: at 1234567 ms since the epoch it becomes "1234".
     * The single item is wrapped in a list for appendToCache.
     */
    public void cacheDps(int dpsTime,String dps){
        DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();
        batchDps.setDpsTime(String.valueOf(dpsTime==0?(System.currentTimeMillis()/1000l):dpsTime));
        batchDps.setDps(dps);
        L.d(LOG_TAG, "saveDpsToCache: batchDps = " + batchDps);
        List<DataParseBean.BatchDps> dpsList = new ArrayList<>();
        dpsList.add(batchDps);
        appendToCache(dpsList);
    }

    /**
     * Reads the existing set for cacheKey, adds each item as JSON and writes the set back. If the
     * read throws or returns null, it starts from an empty set so the new items are still saved.
     * Null or empty input leaves the store untouched.
     */
    public synchronized void appendToCache(List<DataParseBean.BatchDps> dpsList) {
        if (dpsList == null || dpsList.size() == 0) {
            return;
        }
        HashSet<String> dpsSet = null;

        try {
            dpsSet = (HashSet<String>) cacheStore.getStringSet(cacheKey, new HashSet<String>());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (dpsSet == null) {
            dpsSet = new HashSet<>();
        }
        for (DataParseBean.BatchDps batchDps : dpsList) {
            dpsSet.add(JSON.toJSONString(batchDps));
        }
        cacheStore.putStringSet(cacheKey, dpsSet);

    }



    /**
     * Removes up to 100 items from the front of dpsList, changing it, and returns them. For
     * example, 250 items give batches of 100, 100 and 50, and then an empty list that ends the
     * upload loop.
     */
    private List<DataParseBean.BatchDps> takeBatch(List<DataParseBean.BatchDps> dpsList) {
        final List<DataParseBean.BatchDps> ls;
        if (dpsList == null || dpsList.size() == 0) {
            ls = new ArrayList<>();
        } else {
            int size = dpsList.size() <= 100 ? dpsList.size() : 100;
            ls = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ls.add(dpsList.remove(0));
            }
        }
        return ls;
    }

    /**
     * Does nothing when no key is set or nothing is stored under it.
     */
    public synchronized void uploadCachedData() {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        if (!cacheStore.contains(cacheKey)) {
            return;
        }
        HashSet<String> dpsSet = (HashSet<String>) cacheStore.getStringSet(cacheKey, new HashSet<String>());
        // The key is removed before uploading so the same items are not sent twice; failed uploads
        // put them back through appendToCache.
        cacheStore.remove(cacheKey);
        if (dpsSet == null || dpsSet.size() <= 0) {
            return;
        }

        List<DataParseBean.BatchDps> dpsList = new ArrayList<>(dpsSet.size());
        for (String str : dpsSet) {
            dpsList.add(JSON.parseObject(str, DataParseBean.BatchDps.class));
        }
        // cacheKey is passed as the device id for the report.
        uploadToServer(cacheKey, dpsList);
    }

    /**
     * Uses the cache key as the device id. On failure, the remaining items are re-cached, and the
     * current batch too unless the error code is "ILLEGAL".
     */
    private void uploadToServer(final String deviceId, final List<DataParseBean.BatchDps> dpsList) {
        L.d(LOG_TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        logRecord("[cache] uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        final List<DataParseBean.BatchDps> batchdp = takeBatch(dpsList);
        if (batchdp.size() == 0) {
            L.d(LOG_TAG, "[upload] data upload over");
            logRecord("[upload] data upload over");
        } else {
            logRecord("[upload] uploadToServer size = " + batchdp.size() + ", data = " + JSON.toJSONString(batchdp));
            uploader.reportBatchDps(deviceId, deviceId, JSON.toJSONString(batchdp), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    // By this point takeBatch has already removed batchdp from dpsList, so both
                    // appends are needed to keep every unsent item.
                    if(!TextUtils.equals(bizResponse.getErrorCode(),"ILLEGAL")){
                        appendToCache(batchdp);
                    }
                    appendToCache(dpsList);
                    logRecord("[upload][ERROR] size = " + batchdp.size() + ",  msg = " + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.d(LOG_TAG, "upload bleDeviceDpReport  onSuccess " + bizResult);
                    // Recursing on the same list sends the next batch; an empty list ends the loop
                    // with only a log entry.
                    uploadToServer(deviceId, dpsList);
                    logRecord("[upload][SUCCESS] upload size = " + batchdp.size() + "： upload result " + bizResult);
                    L.d(LOG_TAG, "[upload][SUCCESS] upload size = " + batchdp.size() + "： upload result " + bizResult);
                }
            });
        }
    }


    private void logRecord(String msg) {
        DebugLogger.INSTANCE.record(deviceId, msg);
    }
}
