/*
 * Runs a BLE data-transfer session with a device. openDataChannel sends a start command and arms a
 * 20 s inactivity timeout, and onNotificationReceived then dispatches each notification by its
 * first byte. Fragments (0x04) collect in currentPackets. Each package end (0x05) is checked by
 * index, length and CRC32, acknowledged, and moved into completedPackets, and the final frame
 * (0x07) checks the whole stream. In data mode 1, packages are parsed as they arrive and uploaded
 * by finishTransfer; in other modes the merged bytes are parsed off the main thread and then
 * uploaded in batches of at most 100, with unsent items handed to DataChannelCache on failure.
 * failTransfer and succeedTransfer end a session: they cancel pending timers, clear transforming
 * and notify the listener.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataChannelController {
    public static final String TAG = "tyble_ChannelController";

    public String deviceId;

    public DataParseBean parseBean;
    /**
     * Payload fragments of the package now being received; cleared by each 0x04 header and after
     * each accepted package end.
     */
    public List<byte[]> currentPackets = new ArrayList<>();
    /**
     * Packages that passed their 0x05 check, in arrival order; handleCode07 checks their
     * concatenation.
     */
    public List<byte[]> completedPackets = new ArrayList<>();

    /**
     * Set by openDataChannel and notified by failTransfer or succeedTransfer.
     */
    public DataChannelListener listener;

    /**
     * 蓝牙透传是否进行中标识 0:未进行；/ 1：进行中
     */
    public AtomicBoolean transforming = new AtomicBoolean(false);

    /**
     * 数据来源，由 0x01 命令上报
     */
    public int dataMode = 0;

    /**
     * Set once finishTransfer has run for the current transfer.
     */
    private boolean finishStarted = false;

    /**
     * Inactivity limit: armed by openDataChannel and rearmed by every notification. When it
     * expires, the transfer fails with 265.
     */
    public static final long DATA_CHANNEL_TIMEOUT_MS = 20000;

    /**
     * Wait after a package end with no further package end or final frame. When it expires,
     * finishTransfer runs, which uploads what was parsed so far in data mode 1.
     */
    public static final long PACKAGE_TIMEOUT_MS = 10000;

    /**
     * Main-looper handler, so the timers and the parsed-result callback run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            failTransfer(265, "time out");
        }
    };
    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finishTransfer();
        }
    };

    public DeviceBusiness uploader = new DeviceBusiness();
    /**
     * Supplies the upload key and receives items whose upload failed.
     */
    public DataChannelCache dataCache = new DataChannelCache();

    /**
     * Masks off sign extension, so byte 0xFF gives 255 rather than -1.
     */
    private int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    /**
     * ble notify event:
     * if 0x04 then clear list;next to seek package;
     * if 0x05 then get package data and compare data length;that data check,send to next...;
     * if 0x07 compare all packages length;that all data check and send
     */
    public void onNotificationReceived(byte[] value) {

        L.d(TAG, "onNotificationReceived() value = [" + ByteUtils2.toHexString(value) + "]");
        if (value == null || value.length == 0) {
            return;
        }
        byte cmdByte = value[0];
        int cmd = toUnsignedInt(cmdByte);
        // Every notification, whatever its command, restarts the 20 s timeout.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, DATA_CHANNEL_TIMEOUT_MS);

        if (cmd == 0x01) { //监测透传通道的开始！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
            handleCode01(value);
        } else if (cmd == 0x04) {
            handleCode04(value);
        } else if (cmd == 0x05) {
            handleCode05(value);
        } else if (cmd == 0x07) {
            // Clears the timeout just posted and any pending finishTask, since the final frame
            // ends the exchange.
            handler.removeCallbacksAndMessages(null);
            handleCode07(value);
        }else if (cmd == 0x0a){   //监测透传通道的暂停！！！！！！！！
            succeedTransfer("stop success");
        }



    }

    /**
     * Joins the fragments into one package and checks it. A failed check is answered with command
     * 6, and the fragments stay in currentPackets instead of moving to completedPackets.
     */
    private void handleCode05(byte[] value) {
        byte[] packageBytes = ByteUtils3.concatByteList(currentPackets);
        int code05 = checkData(packageBytes, value);
        if(code05!=0){
            byte[] command = BleCommands.buildCommand6(code05);
            sendData(command);
            return;
        }
        if (dataMode == 1) {
            // In mode 1 the first accepted package holds the parse header; its timeDpId and
            // dpDesList are used to decode every later package.
            if(completedPackets.size()==0){
                DataParseBean temp =DataParser.parseFirstPackage(deviceId, packageBytes);
                if(temp!=null){
                    parseBean =temp;
                }else{
                    code05 = 3;
                }
            }else{
                List<DataParseBean.BatchDps> batchDps = null;
                if(parseBean==null){
                    code05 = 3;
                }else {
                    batchDps = DataParser.parseBatchDps(deviceId,packageBytes,parseBean.timeDpId,parseBean.dpDesList);
                    if(batchDps!=null) {
                        if(parseBean.batchDps == null) {
                            parseBean.batchDps = new ArrayList<>();
                        }
                        parseBean.batchDps.addAll(batchDps);
                    }else{
                        code05 = 3;
                    }
                }
            }
        }

        // The package is stored even when parsing set code 3, so the 0x07 length and CRC still
        // cover it.
        completedPackets.add(packageBytes);
        currentPackets.clear();
        L.i(TAG, "parseCode05:  check = " + code05);
        logRecord("[Code05]  check = " + code05 + ";(0x00->success；0x01->index error；0x02->length error)");
        byte[] command = BleCommands.buildCommand6(code05);
        sendData(command);
        // Restarts the 10 s finish timer from the latest accepted package.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, PACKAGE_TIMEOUT_MS);
    }

    /**
     * A 9-byte frame holds a big-endian 16-bit index (bytes 1-2), a 16-bit length (3-4) and a
     * CRC32 (5-8); for example, 05 00 02 00 10 means package 2 of 16 bytes. Returns 1 when the
     * index differs from the last 0x04 header, 2 for a length mismatch and 3 for a CRC mismatch.
     * Frames of any other length are not checked and return 0.
     */
    private int checkData(byte[] packageBytes, byte[] value) {
        int index = packageIndex;
        if (value.length == 9) {
            int packIndex = toUnsignedInt(value[1]);
            int length = toUnsignedInt(value[3]);
            packIndex <<= 8;
            packIndex |= toUnsignedInt(value[2]);
            length <<= 8;
            length |= toUnsignedInt(value[4]);
            if (packIndex != index) {
                L.e(TAG, "parseCode05 checkData: index error");
                return 1;
            }
            if (length != packageBytes.length) {
                L.e(TAG, "parseCode05 checkData: lenght error");
                return 2;
            }

            int crc32 = toUnsignedInt(value[5]);
            crc32 <<= 24;
            crc32 |= toUnsignedInt(value[6]) << 16;
            crc32 |= toUnsignedInt(value[7]) << 8;
            crc32 |= toUnsignedInt(value[8]);

            L.i(TAG, "parseCode05: crc = " + crc32 + ",  crc32 = " + CRC32Utils.crc32(packageBytes) + ",length = " + packageBytes.length + ", crc32 = " + ByteUtils3.crc32(packageBytes));
            if (crc32 != CRC32Utils.crc32(packageBytes)) {
                return 3;
            }
        }

        return 0;
    }

    private void handleCode04(byte[] value) {
        // A 20-byte frame with the marker 55 AA 5A A5 after the command is a package header. Its
        // bytes 5-6 set the expected index (01 02 gives 258) and pending fragments are dropped.
        // Any other frame is a fragment, and its bytes after the command are queued.
        if (value.length == 20) {
            if (toUnsignedInt(value[1]) == 0x55 && toUnsignedInt(value[2]) == 0xaa && toUnsignedInt(value[3]) == 0x5a && toUnsignedInt(value[4]) == 0xa5) {
                packageIndex = value[5] & 0xff;
                packageIndex <<= 8;
                packageIndex |= value[6] & 0xff;
                L.d(TAG, "parseCode04() called package index = [" + packageIndex + "]");
                logRecord("[Code04] called package index = [" + packageIndex + "]");
                currentPackets.clear();
                return;
            }
        }
        byte[] result = ByteConverter.subBytes(value, 1);
        currentPackets.add(result);
        L.d(TAG, "parseCode04() index = [" + packageIndex + "]" + ",dataList size  = [" + currentPackets.size() + "]");
    }

    /**
     * Index from the last 0x04 header; checkData compares the 0x05 index against it.
     */
    public int packageIndex = 0;

    /**
     * The final frame holds a 32-bit big-endian total length (bytes 1-4) and a CRC32 (5-8) of all
     * completed packages joined; length bytes 00 00 01 00 mean 256. The result is 0 on a match, 1
     * for a wrong length or frame size, 2 for a CRC mismatch, and it is sent back with command 8.
     */
    private void handleCode07(byte[] value) {
        byte[] merge = ByteUtils3.concatByteList(completedPackets);
        int code07 = 1;
        if (value.length == 9) {
            int length = toUnsignedInt(value[1]);
            length <<= 8;
            length |= toUnsignedInt(value[2]);
            length <<= 8;
            length |= toUnsignedInt(value[3]);
            length <<= 8;
            length |= toUnsignedInt(value[4]);

            int crcs = toUnsignedInt(value[5]) << 8;
            crcs |= toUnsignedInt(value[6]);
            crcs <<= 8;
            crcs |= toUnsignedInt(value[7]);
            crcs <<= 8;
            crcs |= toUnsignedInt(value[8]);

            L.i(TAG, "parseCode07:  crc = " + crcs + "，calc crc = " + CRC32Utils.crc32(merge) + "， length= " + length);

            if (merge.length == length) {
                if (crcs == CRC32Utils.crc32(merge)) {
                    code07 = 0;
                } else {
                    code07 = 2;
                }
            }
        }
        L.i(TAG, "parseCode07:  check = " + code07);
        logRecord("[Code07] all data  check = " + code07 + "（0x00->success 0x01->length error 0x02->crc error）");

        byte[] command = BleCommands.buildCommand8(code07);
        sendData(command);
        // A transfer that the package timeout already finished is acknowledged but not finished
        // again.
        if (finishStarted) {
            return;
        }

        // Mode 1 uploads the incrementally parsed items whatever code07 is; other modes parse the
        // merged bytes only when the check passed.
        if (dataMode == 1) {
            finishTransfer();
        } else {
            if (code07 == 0) {
                parseDataAsync(merge);
            } else {
                failTransfer(264, "ERROR_DATA_CHECK");
            }
        }
    }

    /**
     * A nonzero write result fails the transfer with 258.
     */
    private void sendData(byte[] command) {
        L.d(TAG, "sendData... " + ByteUtils2.toHexString(command));
        logRecord("sendData: " + ByteUtils2.toHexString(command));
        BleClient.getInstance().getClient().write(deviceId, BleConstants.SERVICE_UUID, BleConstants.WRITE_CHARACTERISTIC_UUID, command, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    failTransfer(258, "ERROR_BLE_ERROR");
                    logRecord("[ERROR] command send FAIL code =  " + code);
                }
            }
        });
    }

    private void logRecord(String msg) {
        DebugLogger.INSTANCE.record(deviceId, msg);
    }

    /**
     * Cancels timers first. finishStarted makes the body run once per transfer even when both the
     * package timeout and 0x07 reach it.
     */
    private void finishTransfer() {
        handler.removeCallbacksAndMessages(null);
        if (finishStarted) {
            return;
        }
        finishStarted = true;
        if (parseBean != null && parseBean.batchDps != null && parseBean.batchDps.size() > 0) {
            String cacheKey = dataCache.getCacheKey();
            // The cache key serves as the upload device id, so without it the transfer fails with
            // 261.
            if (cacheKey == null) {
                failTransfer(261, "ERROR_BLE_NO_DEV_ID");
                return;
            }
            uploadToServer(cacheKey, parseBean.batchDps);
        } else {
            failTransfer(264, "ERROR_DATA_CHECK");
        }
    }

    //命令码     1        命令码 0x01，协议命令码 定义：数据传输开始
    //数据来源	 1
    //开始标识	 1	        0x00→正常开始
    //                     0x01→没有数据
    //                     0x02→协议忙
    private void handleCode01(byte[] value) {
        // Frames of other lengths are ignored. Status 0 only logs, 1 ends the transfer as success,
        // 2 fails it with 260, and other values do nothing.
        if (value.length == 5) {
            // Read later by handleCode05 and handleCode07; the value 1 selects per-package
            // parsing.
            dataMode = value[1] & 0xff;
            int status = value[2] & 0xff;
            if (status == 0x00) {
                logRecord("[Code01]receive: " + ByteUtils2.toHexString(value) + ", normal start transform data");
            } else if (status == 0x01) {
                logRecord("[Code01]receive: " + ByteUtils2.toHexString(value) + ", WARNING!!! no more data");
                succeedTransfer("no more data");
            } else if (status == 0x02) {
                logRecord("[Code01]receive: " + ByteUtils2.toHexString(value) + ", WARNING!!!ERROR_BLE_BUSY");
                failTransfer(260, "ERROR_BLE_BUSY");
            }
        }
    }

    /**
     * Parses on an executor, then posts the result to the main handler before uploading; the
     * return value is always 0.
     */
    private int parseDataAsync(byte[] merge) {
        final byte[] bytes = merge;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            DataParseBean bean;
            @Override
            public void run() {
                bean = DataParser.parse(deviceId, bytes);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            String cacheKey = dataCache.getCacheKey();
                            if (cacheKey == null) {
                                failTransfer(261, "ERROR_BLE_NO_DEV_ID");
                                return;
                            }
                            logRecord("[parse][SUCCESS] parseBean.batchDps = " + bean.batchDps.size());
                            uploadToServer(cacheKey, bean.batchDps);
                        } else {
                            logRecord("[parse][ERROR] Observer onError something wrong ");
                            failTransfer(262, "ERROR_DATA_PARSE");
                        }
                    }
                });
            }
        });
        return 0;
    }

    /**
     * Removes and returns at most 100 items from the front of dpsList, changing it; repeated calls
     * drain the list batch by batch.
     */
    private List<DataParseBean.BatchDps> takeBatch(List<DataParseBean.BatchDps> dpsList) {
        List<DataParseBean.BatchDps> ls = null;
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
     * Uploads one batch at a time and recurses on success until the list is drained. On failure
     * the current batch and the items not yet taken go to the persistent cache.
     */
    private void uploadToServer(final String deviceId, final List<DataParseBean.BatchDps> dpsList) {
        L.d(TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        final List<DataParseBean.BatchDps> batchdp = takeBatch(dpsList);
        // An empty batch means every item was sent, so the transfer ends as success.
        if (batchdp.size() == 0) {
            succeedTransfer("true");
            logRecord("[upload] data upload over");
        } else {
            logRecord("[upload] uploadToServer size = " + batchdp.size() + ", data = " + JSON.toJSONString(batchdp));
            uploader.reportBatchDps(deviceId, deviceId, JSON.toJSONString(batchdp), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    // Joins the failed batch with the items not yet taken so the cache keeps
                    // everything unsent; dpsList is emptied because its items now sit in batchdp.
                    batchdp.addAll(dpsList);
                    dpsList.clear();
                    dataCache.appendToCache(batchdp);
                    logRecord("[upload][ERROR] size = " + batchdp.size() + ",  msg = " + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                    failTransfer(263, "ERROR_DATA_UPLOAD");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.d(TAG, "upload bleDeviceDpReport  onSuccess " + bizResult);
                    uploadToServer(deviceId, dpsList);
                    logRecord("[upload][SUCCESS] upload size = " + batchdp.size() + "： upload result " + bizResult);
                }
            });
        }
    }

    /**
     * Cancels both timers and clears transforming so a new transfer may open, then notifies the
     * listener if one is set.
     */
    private void failTransfer(int errorCode, String msg) {
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (listener != null) {
            listener.onFail(errorCode, msg);
        }
    }

    /**
     * Same cleanup as failTransfer, then reports success with msg.
     */
    private void succeedTransfer(String msg) {
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (listener != null) {
            listener.onSuccess(msg);
        }
    }

    /**
     * Fails at once with 258 when no device id is set or a transfer is already running. Otherwise
     * it claims the session, arms the timeout, resets per-transfer state and sends the start
     * command.
     */
    public void openDataChannel(DataChannelListener dataChannelListener) {
        logRecord("openDataChannel  =");
        if (TextUtils.isEmpty(deviceId)) {
            if (dataChannelListener != null) {
                dataChannelListener.onFail(258, "ERROR_BLE_ERROR");
            }
            logRecord("check uuid error  ERROR_BLE_ERROR");
            return;
        }

        if (transforming.get()) {
            L.d(TAG, "openDataChannel: already in transform data,please wait");
            if (dataChannelListener != null) {
                dataChannelListener.onFail(258, "already in transform data,please wait");
            }
            return;
        }

        transforming.set(true);

        handler.postDelayed(timeoutTask, DATA_CHANNEL_TIMEOUT_MS);

        this.listener = dataChannelListener;
        // Reset so finishTransfer can run once for the new transfer.
        finishStarted = false;
        completedPackets.clear();
        currentPackets.clear();
        byte[] command = BleCommands.buildCommand0();
        sendData(command);
    }

    /**
     * Sends command 9; a 0x0a notification, handled in onNotificationReceived, reports the stop as
     * success.
     */
    public void stopDataChannel() {
        byte[] command = BleCommands.buildCommand9();
        sendData(command);
    }

    /**
     * devId addresses BLE writes and log records; key becomes the cache key that uploads send as
     * the device id.
     */
    public void setDeviceId(String devId, String key) {
        deviceId = devId;
        dataCache.setDevice(key, devId);
    }
}
