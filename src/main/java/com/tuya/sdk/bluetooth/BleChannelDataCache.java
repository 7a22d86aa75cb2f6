/*
 * Holds one device's state for rebuilding the bulks of a big-data transfer, and keeps the progress
 * in an MMKV store so that a retransmission can resume. Every persisted key is devId plus a
 * constant name, so setDevId must be called before any persisted read or write. onBulkChunk
 * collects chunks for the bulk named by the summary given to setBulkSummary and checks the CRC16.
 * A verified bulk's hex is added to the stored data, and its index is saved as the retransmission
 * point. clearBulkCache removes those keys and the in-memory buffers; pollBatch is a separate
 * helper that splits a list into batches.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.packet.bean.BigDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataSummaryRep;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleChannelDataCache {

    public final String logTag = "tyble_V4ChannelDataCache";

    public BulkDataSummaryRep bulkSummary;

    public BigDataSummaryRep bigSummary;

    public byte[] bulkBuffer;

    public int currentBulkDataIndex = 0;

    /**
     * One store name for all devices; entries for different devices are kept apart only by the
     * devId prefix on each key.
     */
    public MMKVManager mmkvManager = new MMKVManager(TuyaBaseSdk.getApplication(), "ble_channel_cache_data_V4");

    public String devId;
    public String nodeId;

    public final String bigDataCrc32Key = "big_data_summary_crc32";
    public final String retransBulkIndexKey = "retrans_bulk_index";
    public final String bulkDataKey = "bulk_data";

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * An absent entry reads as 0, the same default that getBigDataCrc32 uses.
     */
    public boolean isBigDataCrc32Match(int receivedCrc32) {
        return mmkvManager.getInt(devId + bigDataCrc32Key, 0) == receivedCrc32;
    }

    public BulkDataSummaryRep getBulkSummary() {
        return bulkSummary;
    }

    public String getDevId() {
        return devId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Data is stored as a hex string; when nothing is stored this returns an empty array, not
     * null.
     */
    public byte[] loadBulkData() {
        String bulkDataHex = mmkvManager.getString(devId + bulkDataKey, "");
        if (!TextUtils.isEmpty(bulkDataHex)) {
            return ByteUtils3.hexStringToBytes(bulkDataHex);
        }
        return new byte[0];
    }

    /***
     * 设置 bulk data 摘要信息
     */
    public void setBulkSummary(BulkDataSummaryRep bulkSummary) {
        this.bulkSummary = bulkSummary;
    }

    /***
     * 获取 big data 摘要信息
     */
    public BigDataSummaryRep getBigSummary() {
        return bigSummary;
    }

    /***
     * 获取需要重传的 big data 最新的 bulk index
     */
    public int getRetransBulkIndex() {
        // -1 means no bulk has been verified and saved for this devId.
        return mmkvManager.getInt(devId + retransBulkIndexKey, -1);
    }

    /***
     * 保存 big data crc32
     */
    public void saveBigDataCrc32(int crc32) {
        mmkvManager.putInt(devId + bigDataCrc32Key, crc32);
    }

    /***
     * 保存需要重传的 big data 最新的 bulk index
     */
    public void saveRetransBulkIndex(int bulkIndex) {
        mmkvManager.putInt(devId + retransBulkIndexKey, bulkIndex);
    }

    /***
     * 设置 big data 摘要信息
     */
    public void setBigSummary(BigDataSummaryRep bigSummary) {
        this.bigSummary = bigSummary;
    }

    /***
     * 获取是否存在对应序列号的 bulk data
     */
    public boolean isPacketCached(int seq) {
        // The key is devId followed directly by the decimal seq, e.g. devId "ab" and seq 12 give
        // "ab12".
        return mmkvManager.getBoolean(devId + seq, false);
    }

    /***
     * 设置对应序列号的 bulk data 是否存在
     */
    public void setPacketCached(int seq, boolean cached) {
         mmkvManager.putBoolean(devId + seq, cached);
    }

    /***
     * 解析 bulk data,如果解析成功返回 true, 如果校验失败返回 false, 如果数据未接收完整或 bulkIndex 不匹配返回 null
     */
    public Boolean onBulkChunk(int bulkIndex, int bulkDataSeq, byte[] data) {
        // A chunk for another bulk index, or one that arrives before a summary is set, falls
        // through and returns null.
        if (bulkSummary != null && bulkIndex == bulkSummary.bulkIndex) {
            // A chunk with seq 0 always restarts the buffer and drops any partial data; the buffer
            // is sized from the summary's bulkLen.
            if (bulkBuffer == null || bulkDataSeq == 0) {
                bulkBuffer = new byte[bulkSummary.bulkLen];
                currentBulkDataIndex = 0;
                L.d(logTag, "initial bulk");
            }

            // A chunk that would overrun bulkLen is dropped without advancing; e.g. bulkLen 20,
            // index 16 and an 8-byte chunk leave the index at 16, and the call returns null.
            if (currentBulkDataIndex + data.length <= bulkSummary.bulkLen) {
                System.arraycopy(data, 0, bulkBuffer, currentBulkDataIndex, data.length);
                currentBulkDataIndex += data.length;
            }

            L.d(logTag, "bulkIndex:" + bulkIndex + ",mCurrentBulkDataIndex:" + currentBulkDataIndex + ",data.len:" + data.length);
            // The bulk counts as complete only when exactly bulkLen bytes have been copied.
            if (currentBulkDataIndex == bulkSummary.bulkLen) {
                L.d(logTag, "bulkIndex:" + (int) bulkSummary.bulkIndex
                        + ",bulkData:" + ByteUtils3.bytesToHex(bulkBuffer));

                L.e(logTag, "bulk data crc16:"
                        + ByteUtils3.bytesToShortBE(Checksum.crc16(bulkBuffer))
                        + ",bulk summary crc16:"
                        + ByteUtils3.bytesToShortBE(bulkSummary.crc16));

                // The CRC16 of the whole rebuilt buffer is compared byte by byte with the
                // summary's value.
                if (Arrays.equals(Checksum.crc16(bulkBuffer), bulkSummary.crc16)) {

                    // Bulk index 0 replaces the stored data, and later indexes append to it; bulk
                    // 0 then bulk 1 leaves hex0+hex1.
                    saveBulkData(bulkBuffer, bulkSummary.bulkIndex != 0);

                    saveRetransBulkIndex(bulkSummary.bulkIndex);

                    // 当前 big data 的 index 解析完毕
                    bulkBuffer = null;
                    currentBulkDataIndex = 0;
                    return true;
                }
                // On a mismatch the buffer stays full, so each later chunk with a nonzero seq is
                // dropped by the bound check and returns false again, until a seq 0 chunk resets
                // it.
                return false;
            }
        }
        return null;
    }

    /***
     * 获取 crc32 校验值
     */
    public int getBigDataCrc32() {
        return mmkvManager.getInt(devId + bigDataCrc32Key, 0);
    }

    /***
     * 保存 bulk 数据,如果是重传类型，第一次需要清空重传数据，后面的则为追加
     * @param append 是否追加
     */
    public void saveBulkData(byte[] bulkBuffer, boolean append) {
        if (null == bulkBuffer) {
            return;
        }
        String bulkDataHex = "";
        if (append) {
            bulkDataHex = mmkvManager.getString(devId + bulkDataKey, "");
        } else {
            // 非追加的时候，重传的大数据命令第一次需要清空上一次重传的数据
            mmkvManager.remove(devId + bulkDataKey);
        }
        // When not appending, bulkDataHex is still "", so only this bulk's hex is stored.
        mmkvManager.putString(devId + bulkDataKey, bulkDataHex + ByteUtils3.bytesToHex(bulkBuffer));
    }

    /***
     * 清除所有的 bulk 缓存及对应序列号的标记
     */
    public void clearBulkCache(int seq) {
        // Only the flag for the given seq is removed; bigSummary is kept. The next chunk rebuilds
        // the buffer because bulkBuffer becomes null.
        mmkvManager.remove(devId + bigDataCrc32Key);
        mmkvManager.remove(devId + retransBulkIndexKey);
        mmkvManager.remove(devId + bulkDataKey);
        mmkvManager.remove(devId + seq);

        bulkSummary = null;
        bulkBuffer = null;
    }

    /**
     * Removes up to 100 items from the front of the given list, so it changes the caller's list;
     * e.g. 250 items return 100 and leave 150. A null or empty list gives a new empty list.
     */
    public List<DataParseBean.BatchDps> pollBatch(List<DataParseBean.BatchDps> batches) {
        int batchSize = 100;
        if (batches == null || batches.size() == 0) {
            return new ArrayList<>();
        } else if (batches.size() <= batchSize) {
            batchSize = batches.size();
        }
        List<DataParseBean.BatchDps> tmp = new ArrayList<DataParseBean.BatchDps>(batchSize);
        for (int i = 0; i < batchSize; i++) {
            // Taking index 0 each time keeps the original order in the returned batch.
            tmp.add(batches.remove(0));
        }
        return tmp;
    }


}
