/*
 * Runs the encrypted BLE protocol for one device: it builds command frames, queues them through
 * addXRequest, and dispatches each parsed reply by its function code in dealWithResponse. A
 * session starts with fetchDeviceInfoRet. Its reply fills securityRaw with srand and authKey,
 * which the session keys for flags 2 and 5 need. It may then run a four-step certificate exchange
 * that alternates between the device and the cloud (DeviceBusiness) before pairing. Pulling bulk
 * data, OTA and Wi-Fi/ZigBee activation are multi-message exchanges, each driven forward by the
 * replies. Handler messages 100, 103 and 107 are armed and cancelled as step timeouts for
 * authentication, the data channel and activation-info subpackages.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.connect.bean.SecurityRandomEncrypt;
import com.tuya.sdk.ble.core.connect.bean.SecurityServerCert;
import com.tuya.sdk.ble.core.packet.bean.BigDataClearRep;
import com.tuya.sdk.ble.core.packet.bean.BigDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth1Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth2Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth3Rep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SimpleRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherGetRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherOfSpecifiedLocation;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both the protocol delegate and the key source for frame encryption: getSecretKey maps a security
 * flag to the key that matches the flag set on each outgoing request.
 */
public class P4SecurityProtocolDelegate extends BaseProtocolDelegate implements SecretKeyProvider {
    public static final String TAG = "tyble_P4SecurityProtocolDelegate";

    /**
     * Passed only as the MTU asked for in assembleConnectBuilder; the frames themselves are sized
     * with mGattMTU, the value the base class holds for the connection.
     */
    public static final int MAX_MTU = 246;

    /**
     * With the six extra bytes in pairDevice, this fixes the pair-key field at 16 + 6 = 22 bytes
     * on the wire.
     */
    public static final int BEACON_KEY_LEN = 16;

    /**
     * Sequence number for outgoing DP batches; publishDps pre-increments it, so the first batch
     * after a bound pairing (which resets it to 0) carries 1.
     */
    public int dpsSn = 0x00;
    /**
     * Kept from the device-info reply until server authentication ends, so that step 4 can still
     * report it; saveBatchData also reads its devId.
     */
    public DeviceInfoRep tempDeviceInfoRep;
    /**
     * Copied from ConnectParams in fetchDeviceInfoRet; every authentication step then picks flag
     * 4/5 keys when true and flag 1/2 keys when false.
     */
    public boolean reconnect = false;
    /**
     * Holds the big-data summary, the current bulk summary, received chunks, the stored CRC32 and
     * the resume state across data-channel replies.
     */
    public BleChannelDataCache mDataCache;
    public DeviceBusiness mBusiness;
    /**
     * Turns raw notification frames into Ret objects; it is given this delegate, which is also the
     * SecretKeyProvider.
     */
    public ResponseParser receiver;
    // 维护一个Atomic标志位
    public AtomicBoolean mIsDataChannelRunning = new AtomicBoolean(false);
    /**
     * Created anew in each otaDevice call and read by the OTA reply branches (codes 12 to 16) for
     * chunk size, offsets and progress.
     */
    public OtaV2DataModel otaV2DataModel;
    /**
     * Built in sendActivatedInfo; sendActivatedInfoSubpackage asks it for bytes again each time
     * the device replies with status 1.
     */
    public SendActivateInfoHelper sendDevActivateInfoHelper;
    /**
     * Set from the server's step-3 result and consumed by validatePpk in step 4.
     */
    public String serverRandom;

    /**
     * The cache gets devId here, because dealWithBigData and uploads later read it back from the
     * cache.
     */
    public P4SecurityProtocolDelegate(DelegateParams delegateParams) {
        super(delegateParams);
        mBusiness = new DeviceBusiness();
        receiver = new ResponseParser(this);
        mDataCache = new BleChannelDataCache();
        mDataCache.setDevId(delegateParams.devId);
    }

    @Override
    public byte[] getSecretKey(int securityFlag) {
        if (securityFlag == 1) {
            return getSecretKey1();
        } else if (securityFlag == 2) {
            return getSecretKey2();
        } else if (securityFlag == 4) {
            return getSecretKey4();
        } else if (securityFlag == 5) {
            return getSecretKey5();
        }
        return null;
    }

    private byte[] getSecretKey1() {
        L.i(TAG, "getSecretKey1() called");
        // The hex localKey becomes raw bytes; an empty or null key gives a zero-length array, not
        // null.
        return !TextUtils.isEmpty(securityRaw.localKey) ? CryptoUtils.decodeHex(securityRaw.localKey) : new byte[0];
    }

    /**
     * Decoded localRandom, used only as the IV of the first-connect device-info request.
     */
    private byte[] getSecretKey1Random() {
        return !TextUtils.isEmpty(securityRaw.localRandom) ? CryptoUtils.decodeHex(securityRaw.localRandom) : new byte[0];
    }

    /**
     * Session key for flag 2. The base is the raw localKey when the device reports newAuthKey;
     * otherwise it is digestOrRandom of the authKey string's bytes. The result is
     * digestOrRandom(base || srand). Both srand and authKey must already come from a
     * DeviceInfoRep; if either is missing, the result is an empty array.
     */
    private byte[] getSecretKey2() {
        L.i(TAG, "getSecretKey2() called");
        byte[] key;
        if (securityRaw.srand == null || securityRaw.authKey == null) {
            return new byte[0];
        }
        if (securityRaw.newAuthKey) {
            key = getSecretKey1();
        } else {
            key = PacketBuilder.digestOrRandom(securityRaw.authKey.getBytes());
        }
        return PacketBuilder.digestOrRandom(ByteUtils3.concat2(key, securityRaw.srand));
    }

    /**
     * Reconnect key for the device-info request: digestOrRandom over the clientKey hex parsed to
     * bytes, with no srand, because no session exists yet.
     */
    private byte[] getSecretKey4() {
        L.i(TAG, "getSecretKey4() called");
        if (TextUtils.isEmpty(securityRaw.clientKey)) {
            return new byte[0];
        }
        byte[] key = PacketBuilder.digestOrRandom(CryptoUtils.parseHex(securityRaw.clientKey));
        return key;
    }

    /**
     * Main post-pair session key: digestOrRandom(clientKey bytes || srand). It is empty until both
     * clientKey and the srand from the latest device-info reply are present.
     */
    private byte[] getSecretKey5() {
        L.i(TAG, "getSecretKey5() called");
        if (TextUtils.isEmpty(securityRaw.clientKey) || securityRaw.srand == null) {
            return new byte[0];
        }
        return PacketBuilder.digestOrRandom(ByteUtils3.concat2(CryptoUtils.parseHex(securityRaw.clientKey), securityRaw.srand));
    }


    @Override
    public boolean needCloudAuthKey() {
        return true;
    }

    @Override
    public void onFrameReceived(UUID service, UUID character, byte[] request) {
        Ret ret = receiver.parse(request);
        if (ret != null) {
            onReceiveData(ret);
        }
    }

    /**
     * A reply the parser marks as failed still reaches dealWithResponse under its code. Its reps
     * is swapped for a bare Reps, so no branch's instanceof test for a concrete reply type matches
     * it.
     */
    public void onReceiveData(Ret ret) {
        Reps reps = ret.reps;
        if (!reps.success()) {
            L.e(TAG, "onReceiveData: not success  = " + reps);
            ret.reps = new Reps();
        }
        dealWithResponse(ret);
    }

    @Override
    public void fetchDeviceInfoRet(ConnectParams connectParams, ResultCallback<DeviceInfo> response) {
        super.fetchDeviceInfoRet(connectParams, response);

        int securityFlag;
        byte[] secretKey;
        byte[] random = null;
        final String code = "FETCH_DEVICE_INFO_ERROR";
        final int errorCode = 205204;
        // Must be stored before any reply arrives, since dealWithResponse and the step methods
        // branch on it.
        reconnect = connectParams.reconnect;
        if (reconnect) {
            secretKey = getSecretKey4();
            securityFlag = 4;
        } else {
            secretKey = getSecretKey1();
            random = getSecretKey1Random();
            securityFlag = 1;
        }
        // The payload is the current MTU as two big-endian bytes; for example, an MTU of 247 gives
        // 0x00 0xF7.
        byte[] input = ByteUtils3.shortToBytesBigEndian(mGattMTU);
        XRequest pack = SdkHelper.newBuilder(0, 0, input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setIv(random)
                .setGattMtu(mGattMTU)
                .setSecurityFlag(securityFlag)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetError(errorCode, code);
                    }
                }).build();

        addXRequest(pack);
    }

    @Override
    public void pairDevice(PairParams pairParams, ResultCallback<PairResult> response) {
        super.pairDevice(pairParams, response);

        byte[] devId = CryptoUtils.parseHex(securityRaw.devId);

        byte[] clientKey;
        byte[] pairKey;
        // With useDefaultKey, both keys are all zero bytes at full length, so padCount below
        // becomes 0.
        if (pairParams.useDefaultKey) {
            clientKey = new byte[6];
            pairKey = new byte[BEACON_KEY_LEN + 6];
            Arrays.fill(clientKey, (byte) 0);
            Arrays.fill(pairKey, (byte) 0);
        } else {
            clientKey = CryptoUtils.parseHex(securityRaw.clientKey);
            pairKey = CryptoUtils.parseHex(securityRaw.pairKey);
        }

        // pairKey may be at most 22 bytes, because this value sizes the padding array; for
        // example, a 16-byte pairKey gets 6 zero bytes.
        int padCount = BEACON_KEY_LEN + 6 - pairKey.length;

        byte[] extra;
        // The extra byte is 0x10 when needExtra is set and 0x00 otherwise.
        if (pairParams.needExtra) {
            extra = new byte[]{0x10};
        } else {
            extra = new byte[]{0x00};
        }

        byte[] token = null;
        // A blank pairToken leaves token null, which keeps it out of the payload below.
        if (StringUtils.isNotBlank(pairParams.pairToken)) {
            token = CryptoUtils.decodeHex(pairParams.pairToken);
        }

        byte[] padding = new byte[padCount];
        Arrays.fill(padding, (byte) 0);

        List<byte[]> packList = new ArrayList<>();
        packList.add(devId);
        packList.add(clientKey);
        packList.add(pairKey);
        packList.add(padding);
        packList.add(extra);
        // The token is appended only when needExtra is set and a token exists; a token shorter
        // than 16 bytes is zero-filled up to 16, and a longer one is kept as is.
        if (pairParams.needExtra && token != null) {
            packList.add(token);
            if (16 > token.length) {
                byte[] ext = new byte[16 - token.length];
                Arrays.fill(ext, (byte) 0);
                packList.add(ext);
            }
        }
        byte[] concat = ByteUtils3.concatByteList(packList);
        // secureMode selects the clientKey-based flag-5 key; otherwise the authKey/localKey-based
        // flag-2 key is used.
        if (pairParams.secureMode) {
            XRequest pack = SdkHelper.newBuilder(0, 1, concat)
                    .setGattMtu(mGattMTU)
                    .setInputLength(concat.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setResponse(new TaggedResponse(TAG)).build();
            addXRequest(pack);
        } else {
            XRequest pack = SdkHelper.newBuilder(0, 1, concat)
                    .setGattMtu(mGattMTU)
                    .setInputLength(concat.length)
                    .setSecretKey(getSecretKey2())
                    .setSecurityFlag(2)
                    .setResponse(new TaggedResponse(TAG)).build();
            addXRequest(pack);
        }
    }

    @Override
    public ConnectBuilder assembleConnectBuilder() {
        return new ConnectBuilder.Builder().setAddress(mMac)
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.COMMUNICATION_SERVICE_UUID, BleUuids.COMMUNICATION_CHARACTER_UUID))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTER_UUID))
                .setNotifyDelegate(this)
                .setTimeout(40000L)
                .setAutoConnect(mConnectOpt.autoConnect)
                .setMtu(MAX_MTU)
                .setStatusChangedListener(this)
                .build();
    }

    /**
     * Central dispatcher. Each branch is chosen by the reply's function code and then checks the
     * concrete reply type before acting. Several branches trigger the next request of a multi-step
     * exchange, so the order of messages depends on these branches.
     */
    private void dealWithResponse(final Ret ret) {
        L.i(TAG, "dealWithResponse: ret" + ret);
        int code = ret.code;
        // Code 0, the device-info reply. srand and authKey are stored first because every later
        // flag-2 and flag-5 key is derived from them.
        if (code == 0) {
            if (ret.reps instanceof DeviceInfoRep) {
                final DeviceInfoRep deviceInfoRep = (DeviceInfoRep) ret.reps;
                securityRaw.newAuthKey = deviceInfoRep.newAuthKey;
                securityRaw.srand = deviceInfoRep.srand;
                securityRaw.authKey = deviceInfoRep.authKey;
                tempDeviceInfoRep = deviceInfoRep;
                // On a first connect with v4NeedAuth, the pending auth timeout is cancelled and
                // the cloud certificate is fetched; success is held back until step 4. On a
                // reconnect, authentication runs only when the server is also required, and step 1
                // then goes without a certificate.
                if (!reconnect) {
                    if (deviceInfoRep.v4NeedAuth) {
                        mHandler.removeMessages(100);
                        authIdentityAfterDeviceInfo();
                        return;
                    }
                    superFetchDeviceInfoRetSuccess(deviceInfoRep);
                } else {
                    if (deviceInfoRep.v4NeedAuth && deviceInfoRep.v4NeedServerAuth) {
                        step1SendServerCert(true, null);
                    } else {
                        superFetchDeviceInfoRetSuccess(deviceInfoRep);
                    }
                }
            }
        } else if (code == 21) {
            if (ret.reps instanceof SecurityAuth1Rep) {
                SecurityAuth1Rep auth1Rep = (SecurityAuth1Rep) ret.reps;
                if (auth1Rep.state == 0) {
                    mHandler.removeMessages(100);
                    step2EncryptDataByServerCert(auth1Rep.deviceRandom);
                } else {
                    superFetchDeviceInfoRetError(205207, "AUTH_STEP1_DEVICE_ERROR");
                }
            }
        } else if (code == 22) {
            if (ret.reps instanceof SecurityAuth2Rep) {
                SecurityAuth2Rep auth2Rep = (SecurityAuth2Rep) ret.reps;
                if (auth2Rep.state == 0) {
                    mHandler.removeMessages(100);
                    step3AuthDeviceCertByServer(auth2Rep.deviceCert);
                } else {
                    superFetchDeviceInfoRetError(205209, "AUTH_STEP2_DEVICE_ERROR");
                }
            }
        } else if (code == 23) {
            if (ret.reps instanceof SecurityAuth3Rep) {
                SecurityAuth3Rep auth3Rep = (SecurityAuth3Rep) ret.reps;
                if (auth3Rep.state == 0) {
                    mHandler.removeMessages(100);
                    step4AuthServerCertEncryptData(auth3Rep.serverRandomSign);
                } else {
                    superFetchDeviceInfoRetError(205211, "AUTH_STEP3_DEVICE_ERROR");
                }
            }
        } else if (code == 1) {
            if (ret.reps instanceof PairRep) {
                PairRep pairRep = (PairRep) ret.reps;
                PairResult pairResult = new PairResult();
                pairResult.bindStatus = pairRep.bindStatus;
                if (pairResult.bindStatus) {
                    dpsSn = 0;
                }
                superPairDeviceSuccess(pairResult);
            }
        } else if (code == 12) {
            if (ret.reps instanceof OTAStartRep) {
                OTAStartRep otaStartRep = (OTAStartRep) ret.reps;
                if (otaStartRep.allowUpdate && otaStartRep.otaVersion == 3) {
                    otaV2DataModel.setChunkSize(otaStartRep.maxLimit);
                    sendOTAInfo();
                } else {
                    onOtaError(205214, "FUN_SENDER_OTA_START");
                }
            }
        } else if (code == 13) {
            if (ret.reps instanceof OTAFileRep) {
                OTAFileRep otaFileRep = (OTAFileRep) ret.reps;
                if (otaFileRep.state == 0) {
                    sendOTAOffset(otaV2DataModel.getFileAccessIndex(otaFileRep));
                } else {
                    onOtaError(205214, "FUN_SENDER_OTA_FILE");
                }
            }
        } else if (code == 14) {
            if (ret.reps instanceof OTAOffsetRep) {
                OTAOffsetRep otaOffsetRep = (OTAOffsetRep) ret.reps;
                otaV2DataModel.setOffsetIndex(otaOffsetRep.offset);
                sendOTAData();
            }
        } else if (code == 15) {
            if (ret.reps instanceof OTASendRep) {
                OTASendRep otaSendRep = (OTASendRep) ret.reps;
                if (otaSendRep.state == 0) {
                    sendOTAData();
                } else {
                    onOtaError(205214, "FUN_SENDER_OTA_UPGRADE");
                }
            }
        } else if (code == 16) {
            if (ret.reps instanceof OTAResultRep) {
                OTAResultRep otaResultRep = (OTAResultRep) ret.reps;
                if (otaResultRep.state == 0) {
                    onOtaSuccess(mBleOtaParam.fileType);
                } else {
                    onOtaError(205214, "TY_LOG_MSG_RESULT_FAIL");
                }
            }
        } else if (code == 5) {
            if (ret.reps instanceof UnbindRep) {
                UnbindRep unbindRep = (UnbindRep) ret.reps;
                L.i(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRep.status);
            }
        } else if (code == 39) {
            if (ret.reps instanceof DpsSendRep) {
                DpsSendRep dpsSendRep = (DpsSendRep) ret.reps;
                L.i(TAG, "dealWithResponse:FUN_SENDER_DPS2, sendDpsRet = " + dpsSendRep.status);
            }
        } else if (code == 6) {
            if (ret.reps instanceof ResetRep) {
                ResetRep resetRep = (ResetRep) ret.reps;
                L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRep.status);
            }
        } else if (code == 32774) {
            if (!ret.reps.success()) {
                L.d(TAG, "dealWithResponse:FUN_RECEIVE_DP2 parse error " + ret);
                replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);

            } else if (ret.reps instanceof DpsReportRep) {
                DpsReportRep dpsReport = (DpsReportRep) ret.reps;
                if (dpsReport.needAck) {
                    replayDpsReportAck(ret.code, ret.sn, dpsReport.version, dpsReport.sn, dpsReport.b_type, dpsReport.flag, true);
                }
                superUploadBleDps(dpsReport.type, dpsReport.flag, 0, dpsReport.bleDpResponseBean);
            }
        } else if (code == 32775) {
            if (!ret.reps.success()) {
                L.d(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP2 parse error " + ret);
                replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);

            } else if (ret.reps instanceof TimeDpsReportRep) {
                TimeDpsReportRep dpsReport = (TimeDpsReportRep) ret.reps;
                if (dpsReport.needAck) {
                    replayDpsReportAck(ret.code, ret.sn, dpsReport.version, dpsReport.sn, dpsReport.b_type, dpsReport.flag, true);
                }
                superUploadBleDps(dpsReport.type, dpsReport.flag, dpsReport.dpTime, dpsReport.bleDpResponseBean);
            }
        } else if (code == 32785) {
            if (ret.reps instanceof Time1ReqRep && onBleDeviceRequestListener != null) {
                DeviceRequest deviceRequest = new DeviceRequest(ret.sn, 0);
                onBleDeviceRequestListener.onRequest(deviceRequest);
            }
        } else if (code == 32786) {
            if (ret.reps instanceof Time2ReqRep && onBleDeviceRequestListener != null) {
                DeviceRequest deviceRequest = new DeviceRequest(ret.sn, 1);
                onBleDeviceRequestListener.onRequest(deviceRequest);
            }
        } else if (code == 7) {
            notifyTimeOutMill();
            if (ret.reps instanceof BigDataSummaryRep) {
                mDataCache.setBigSummary((BigDataSummaryRep) ret.reps);
                // 如果设备返回支持续传的crc32，则进行判断
                if (mDataCache.isBigDataCrc32Match(((BigDataSummaryRep) ret.reps).totalPkgCRC32)) {
                    // 数据续传
                    int retransBulkIndex = mDataCache.getRetransBulkIndex() + 1;
                    // Example: bulkNum 5 with a saved bulk index of 2 gives 3 < 5, so bulk 3 is
                    // requested. A saved index of 4 gives 5, which is not below 5, so all bulks
                    // are already held.
                    if (((BigDataSummaryRep) ret.reps).bulkNum > retransBulkIndex) {
                        //可以续传
                        // 根据上次的快存取summary
                        getBulkSummary(((BigDataSummaryRep) ret.reps).type, retransBulkIndex);
                    } else {
                        // 续传正好在最后一个快
                        if (mDataCache.isPacketCached(((BigDataSummaryRep) ret.reps).totalPkgCRC32)) {
                            clearBigData(((BigDataSummaryRep) ret.reps).type);
                            onDataChannelSuccess("");
                        } else {
                            dealWithBigData(((BigDataSummaryRep) ret.reps).type);
                        }
                    }
                } else {
                    // 重新接收数据
                    L.d(TAG, "not support break point reTrans");
                    mDataCache.saveBigDataCrc32(((BigDataSummaryRep) ret.reps).totalPkgCRC32);
                    getBulkSummary(((BigDataSummaryRep) ret.reps).type, 0);
                }
            } else {
                onDataChannelError(205101, "BIG_DATA_SUMMARY_ERROR");
            }
        } else if (code == 8) {
            notifyTimeOutMill();
            if (ret.reps instanceof BulkDataSummaryRep && ret.reps.success()) {
                mDataCache.setBulkSummary((BulkDataSummaryRep) ret.reps);
            } else {
                onDataChannelError(205102, "BULK_SUMMARY_ERROR");
            }
        } else if (code == 9) {
            notifyTimeOutMill();
            if (ret.reps instanceof BulkDataRep && ret.reps.success()) {
                Boolean complete = mDataCache.onBulkChunk(
                        ((BulkDataRep) ret.reps).bulkIndex,
                        ((BulkDataRep) ret.reps).pkgIndex,
                        ((BulkDataRep) ret.reps).pkgValue);
                if (complete == null) {
                    return;
                }
                if (complete) { // 快接收完成
                    if (mDataCache.getBigSummary() == null) {
                        onDataChannelError(205104, "BIG_DATA_SUMMARY_IS_NULL");
                        return;
                    }
                    int maxBulk = mDataCache.getBigSummary().bulkNum;
                    if (mDataCache.getBulkSummary() == null) {
                        onDataChannelError(205105, "BULK_DATA_SUMMARY_IS_NULL");
                        return;
                    } else {
                        short nowBulkIndex = mDataCache.getBulkSummary().bulkIndex;
                        // Example: with bulkNum 3, a finished bulk 1 requests bulk 2, and a
                        // finished bulk 2 ends the transfer.
                        if (maxBulk - 1 > nowBulkIndex) {
                            getBulkSummary(mDataCache.getBigSummary().type, nowBulkIndex + 1);
                        } else {
                            // 已经收满整数据包
                            // 整数据包接收完成，进行解析数据
                            if (mDataCache.getBigSummary() != null && mDataCache.getBigSummary().needParseData) {
                                dealWithBigData(mDataCache.getBigSummary().type);
                            } else { //暂时不支持透传
                                onDataChannelError(205106, "NOT SUPPORT PASS THROUGH");
                            }
                        }
                    }
                } else {
                    // 重新获取当前块的summary
                    if (mIsDataChannelRunning.get()) {
                        getBulkSummary(mDataCache.getBigSummary().type, ((BulkDataRep) ret.reps).bulkIndex);
                    }
                }
            } else {
                onDataChannelError(205103, "PKG_DATA_ERROR");
            }
        } else if (code == 10) {
            if (ret.reps instanceof BigDataClearRep && ret.reps.success()) {
                if (mDataCache.getBigSummary() != null) {
                    // 代表清除数据,写入缓存
                    mDataCache.clearBulkCache(mDataCache.getBigSummary().totalPkgCRC32);
                } else {
                    onDataChannelError(205104, "BIG_DATA_SUMMARY_IS_NULL");
                }
            }
        } else if (code == 64) {
            if (ret.reps instanceof SimpleRep) {
                boolean sendStatus = ((SimpleRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_ACTIVATE_INFO, sendStatus = " + sendStatus);
                superSendZigBeeActivateInfoSuccess(sendStatus);
            }
        } else if (code == 65) {
            if (ret.reps instanceof SimpleRep) {
                boolean sendStatus = ((SimpleRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_OLD_ACTIVATE, sendStatus = " + sendStatus);
                superSendZigBeeOldActivateSuccess(sendStatus);
            }
        } else if (code == 33) {
            if (ret.reps instanceof SendWiFiInfoRep) {
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                superSendActivateInfoSuccess(sendStatus);
            }
        } else if (code == 28) {
            if (ret.reps instanceof SendWiFiInfoRep) {
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO_2, sendStatus = " + sendStatus);
                superSendWifiInfoSuccess(sendStatus);
            }
        } else if (code == 27) {
            if (ret.reps instanceof SendDevActivateInfoRep) {
                SendDevActivateInfoRep activateInfoRep = (SendDevActivateInfoRep) ret.reps;
                int sendStatus = activateInfoRep.status;
                SdkHelper.logWithInt("dealWithResponse:FUN_SENDER_DEVICE_ACTIVATE_INFO, status = ", sendStatus, TAG);
                if (sendStatus == 0) { //成功
                    superSendDeviceActivatedInfoRetSuccess();
                } else if (sendStatus == 1) { //开始分包
                    sendActivatedInfoSubpackage();
                } else if (sendStatus == 2) { //分包发送错误
                    superSendDeviceActivatedInfoRetError(205226, "SEND_DEV_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                } else if (sendStatus == 3) { //其它异常
                    superSendDeviceActivatedInfoRetError(205227, "SEND_DEV_ACTIVATE_INFO_UNKNOWN_ERROR");
                }
            }
        } else if (code == 26) {
            if (ret.reps instanceof WiFiDevInfoRep) {
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, WiFiDevInfoRep:" + JSON.toJSONString(ret.reps));
                superFetchWifiDevInfoRetSuccess((WiFiDevInfoRep) ret.reps);
            }
        } else if (code == 34) {
            if (ret.reps instanceof WiFiConfigResultRep) {
                WiFiConfigResultRep wiFiConfigResultRep = (WiFiConfigResultRep) ret.reps;
                if (onMultiModeDevStatusListener != null) {
                    onMultiModeDevStatusListener.onStatusChanged(wiFiConfigResultRep.type);
                }
            }
        } else if (code == 30) {
            boolean result = ret.reps.success();
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + ret);
            } else if (ret.reps instanceof DeviceNetStatusRep) {
                DeviceNetStatusRep netStatusRep = (DeviceNetStatusRep) ret.reps;
                int status = netStatusRep.status;
                L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + status);
                if (onBleDeviceRequestListener != null) {

                    DeviceRequest deviceRequest = new DeviceRequest(ret.sn, 2);
                    deviceRequest.setValue(Integer.valueOf(status));
                    onBleDeviceRequestListener.onRequest(deviceRequest);
                }
            }
            replayNetStatusAck(ret.sn, result);
        } else if (code == 32789) {
            if (ret.reps instanceof WeatherGetRep && ret.reps.success()) {
                sendDataToDeviceWithNoCallback(32789, new byte[]{0});
                if (onBleDeviceRequestListener != null) {
                    // 获取设备支持的天气项
                    DeviceRequest deviceRequest = new DeviceRequest(ret.sn, 2);
                    deviceRequest.setData(JSON.toJSONString(((WeatherGetRep) ret.reps).weatherKeys));
                    onBleDeviceRequestListener.onRequest(deviceRequest);
                }
            } else {
                // 错误回包
                sendErrorWeather(32789);
            }
        } else if (code == 35) {
            if (ret.reps instanceof DataTransferRep) {
                notifyDataTransferReport(((DataTransferRep) ret.reps).value);
            }
        } else if (code == 32787) {
            byte[] input = packLocalTime();
            sendDataToDeviceWithNoCallback(32787, input);
        } else if (code == 32791) {
            if (ret.reps instanceof WeatherOfSpecifiedLocation && ret.reps.success()) {
                sendDataToDeviceWithNoCallback(32791, new byte[]{0});
                if (onBleDeviceRequestListener != null) {
                    // 获取设备支持的天气项
                    DeviceRequest deviceRequest = new DeviceRequest(ret.sn,
                            ((WeatherOfSpecifiedLocation) ret.reps).locationType == 1 ? 4 : 3);
                    deviceRequest.setData(JSON.toJSONString(((WeatherOfSpecifiedLocation) ret.reps).weatherKeys));
                    onBleDeviceRequestListener.onRequest(deviceRequest);
                }
            } else {
                // 错误回包
                sendErrorWeather(32791);
            }
        }
    }

    /**
     * Same seven-byte layout as sendTimeToDevice, but in local time. The key bytes from
     * TimeSyncKeyProvider are appended to it.
     */
    private byte[] packLocalTime() {
        Calendar calendar = Calendar.getInstance();
        byte[] input = new byte[7];
        input[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        input[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        input[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        input[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        input[4] = (byte) calendar.get(Calendar.MINUTE);
        input[5] = (byte) calendar.get(Calendar.SECOND);
        input[6] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        byte[] time = ByteUtils3.concat2(input, CryptoUtils.decodeHex(TimeSyncKeyProvider.getKey()));

        saveBatchData("packLocalTime:" + ByteUtils3.bytesToHex(time));
        return time;
    }

    /**
     * The millisecond timestamp is left-padded to 13 decimal digits (for example, 123 becomes
     * "0000000000123"). It is encoded by DigitStringEncoder, followed by the key bytes, and sent
     * as 0x8011 (32785) with the device's request sn as the ack sn.
     */
    private void sendTimestampToDevice(long timestamp, int sn) {
        String time = String.valueOf(timestamp);
        StringBuilder sb = new StringBuilder(time);
        // 左侧补零至13位
        for (int i = time.length(); i < 13; i++) {
            sb.insert(0, "0");
        }
        byte[] input = DigitStringEncoder.encode(sb.toString());
        input = ByteUtils3.concat2(input, CryptoUtils.decodeHex(TimeSyncKeyProvider.getKey()));
        XRequest pack = new EncryptedRequest.Builder().setAckSn(sn).setCode(0x8011).setGattMtu(mGattMTU).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new TaggedResponse(TAG)).build();
        addXRequest(pack);
    }

    /**
     * Packs the same seven fields as packLocalTime but shifted to UTC. The default zone offset at
     * that instant is subtracted, so with a +2 h zone the hour field comes out 2 lower. Sent as
     * 0x8012 (32786), acking the device's sn.
     */
    private void sendTimeToDevice(long timestamp, int sn) {
        // 获取当前本地时间的日历实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // 计算默认时区的偏移量
        int offset = TimeZone.getDefault().getOffset(timestamp);
        // 根据时区差值调整时间
        calendar.add(Calendar.MILLISECOND, -offset);

        byte[] input = new byte[7];
        input[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        input[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        input[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        input[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        input[4] = (byte) calendar.get(Calendar.MINUTE);
        input[5] = (byte) calendar.get(Calendar.SECOND);
        input[6] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        input = ByteUtils3.concat2(input, CryptoUtils.decodeHex(TimeSyncKeyProvider.getKey()));
        XRequest pack = new EncryptedRequest.Builder().setAckSn(sn).setCode(0x8012).setGattMtu(mGattMTU).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new TaggedResponse(TAG)).build();
        addXRequest(pack);
    }

    @Override
    public void sendActivateInfo(Map<String, String> params, ResultCallback<Boolean> response) {
        super.sendActivateInfo(params, response);
        String jsonString = JSON.toJSONString(params);
        byte[] bytes = ByteConverter.toBytes(jsonString);
        byte[] input = ByteUtils3.concat2(bytes, new byte[]{0x00});
        XRequest pack = SdkHelper.newBuilder(0, 0x21, input).setInputLength(input.length).setSecretKey(getSecretKey(2)).setSecurityFlag(2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superSendActivateInfoError(205200, "SEND_COMMAND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void fetchWifiDevInfoRet(ResultCallback<WiFiDevInfo> responseCallback) {
        super.fetchWifiDevInfoRet(responseCallback);

        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(0x1A).setInput(new byte[0]).setInputLength(0).setSecretKey(getSecretKey(2)).setSecurityFlag(2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superFetchWifiDeviceInfoRetError(205221, "BLE_SEND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void sendWifiInfo(Map<String, String> params, ResultCallback<Boolean> response) {
        super.sendWifiInfo(params, response);
        String jsonString = JSON.toJSONString(params);
        byte[] bytes = ByteConverter.toBytes(jsonString);
        byte[] input = ByteUtils3.concat2(bytes, new byte[]{0x00});
        XRequest pack = SdkHelper.newBuilder(0, 0x1C, input).setInputLength(input.length).setSecretKey(getSecretKey(5)).setSecurityFlag(5).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superSendWifiInfoError(205200, "SEND_COMMAND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void sendActivatedInfo(Map<String, Object> deviceMap, int type, ResultCallback<Boolean> response) {
        super.sendActivatedInfo(deviceMap, type, response);
        sendDevActivateInfoHelper = new SendActivateInfoHelper.Builder()
                .setType(type)
                .setParams(deviceMap)
                .build();
        sendActivatedInfoSubpackage();
    }

    /**
     * Each piece restarts the 10 s timeout message 107 before it is sent, so the timeout covers
     * only the latest piece. The payload goes out as code 0x1B (27) with the flag-2 key.
     */
    public void sendActivatedInfoSubpackage() {
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 10000L);
        byte[] input = sendDevActivateInfoHelper.toBytes();
        XRequest pack = SdkHelper.newBuilder(0, 0x1B, input).setInputLength(input.length).setSecretKey(getSecretKey(2)).setSecurityFlag(2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superSendDeviceActivatedInfoRetError(205221, "BLE_SEND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> params, ResultCallback<Boolean> response) {
        super.sendZigBeeActivateInfo(params, response);
        String jsonString = JSON.toJSONString(params);
        byte[] bytes = ByteConverter.toBytes(jsonString);
        byte[] input = ByteUtils3.concat2(bytes, new byte[]{0x00});
        XRequest pack = SdkHelper.newBuilder(0, 0x40, input).setInputLength(input.length).setSecretKey(getSecretKey(2)).setSecurityFlag(2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superSendZigBeeActivateInfoError(205200, "SEND_COMMAND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void sendZigBeeOldActivate(ResultCallback<Boolean> response) {
        super.sendZigBeeOldActivate(response);
        byte[] input = new byte[]{0x00};
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(0x41).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey(2)).setSecurityFlag(2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                superSendZigBeeOldActivateError(205200, "SEND_COMMAND_ERROR");
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void sendReceiveAck(boolean isAuth) {
        byte[] input = new byte[]{0x00};
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(0x22).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey(isAuth ? 5 : 2)).setSecurityFlag(isAuth ? 5 : 2).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void publishDps(DpRequestFactory.DpRequestBatch batch, ResultCallback<Boolean> response) {
        L.d(TAG, "publishDps: ");
        if (batch.ids != null && batch.types != null && batch.packages != null && batch.ids.size() != 0) {
            byte[] bytes = PacketBuilder.buildPackets(true, ++dpsSn, batch.ids, batch.types, batch.packages);
            XRequest pack = SdkHelper.newBuilder(0, 0x27, bytes)
                    .setGattMtu(mGattMTU)
                    .setInputLength(bytes.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                            if (response != null) {
                                response.onSuccess(true);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                            if (response != null) {
                                response.onError(205200, "SEND_COMMAND_ERROR");
                            }
                        }
                    }).build();
            addXRequest(pack);
        } else {
            L.e(TAG, "sendDps dpIdList is empty");
            if (response != null) {
                response.onError(205203, "DPS_IS_INVALID");
            }
        }
    }

    @Override
    public void queryDps(DpRequestFactory.DpIds dpIds, ResultCallback<Boolean> response) {
        if (dpIds.ids == null) {
            dpIds.ids = new ArrayList<Integer>();
        }
        List<Integer> ids = dpIds.ids;
        byte[] input = new byte[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            input[i] = (byte) (ids.get(i) == null ? 0 : ids.get(i));
        }
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(3).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (response != null) {
                    response.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (response != null) {
                    response.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void publishTransferData(byte[] params, IResultCallback response) {
        if (params == null || params.length == 0) {
            if (response != null) {
                response.onError(String.valueOf(205202), "PARAM_ERROR");
            }
            return;
        }
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(0x23).setGattMtu(mGattMTU).setInput(params).setInputLength(params.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (response != null) {
                    response.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                if (response != null) {
                    response.onError(String.valueOf(205200), "SEND_COMMAND_ERROR");
                }
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void unbindDevice(ResultCallback<Boolean> response) {
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(5).setInput(new byte[0]).setInputLength(0).setGattMtu(mGattMTU)
                .setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                        if (response != null) {
                            response.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                }).build();
        addXRequest(pack);
    }

    @Override
    public void resetDevice(ResultCallback<Boolean> response) {
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(6).setInput(new byte[0]).setInputLength(0).setGattMtu(mGattMTU).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG, "onCommandSuccess() called");
                if (response != null) {
                    response.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                if (response != null) {
                    response.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        }).build();
        addXRequest(pack);
    }

    @Override
    public void syncDeviceAllDps(ResultCallback<String> response) {
        XRequest pack = new EncryptedRequest.Builder().setAckSn(0).setCode(3).setInput(new byte[0]).setInputLength(0).setGattMtu(mGattMTU).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (response != null) {
                    response.onSuccess("");
                }
            }

            @Override
            public void onError(Exception e) {
                if (response != null) {
                    response.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        }).build();
        addXRequest(pack);
    }

    /**
     * The payload is a zero byte followed by the second byte. Callers pass the data type here, for
     * the start request (code 7) and the clear request (code 10).
     */
    private void sendEmptyParamToDevice(int nodeId, int code) {
        byte[] input = new byte[2];
        input[0] = 0;
        input[1] = (byte) nodeId;
        XRequest pack = new EncryptedRequest.Builder().setCode(code).setGattMtu(mGattMTU).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new TaggedResponse(TAG)).build();
        addXRequest(pack);
    }

    @Override
    public void syncDeviceTime(DeviceRequest deviceRequest, ResultCallback<Boolean> response) {
        if (deviceRequest.getType() == 0) {
            if (deviceRequest.getValue() instanceof Long) {
                sendTimestampToDevice((long) deviceRequest.getValue(), deviceRequest.getSn());
            }

        } else if (deviceRequest.getType() == 1) {
            if (deviceRequest.getValue() instanceof Long) {
                sendTimeToDevice((long) deviceRequest.getValue(), deviceRequest.getSn());
            }
        } else if (deviceRequest.getType() == 2) {
            if (deviceRequest.getValue() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32789, new byte[]{(byte) deviceRequest.getValue()});
            } else if (deviceRequest.getValue() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32790, (byte[]) deviceRequest.getValue());
            }
        } else if (deviceRequest.getType() == 3
                || deviceRequest.getType() == 4) {
            if (deviceRequest.getValue() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32791, new byte[]{(byte) deviceRequest.getValue()});
            } else if (deviceRequest.getValue() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32792, (byte[]) deviceRequest.getValue());
            }
        }
    }

    @Override
    public void startDataChannel(String nodeId, int type, DataChannelListener listener) {
        if (mIsDataChannelRunning.compareAndSet(false, true)) {
            mDataCache.setNodeId(nodeId);
            setDataChannelListener(listener);
            sendEmptyParamToDevice(type, 7);
            mHandler.sendEmptyMessageDelayed(103, 10000L);
        } else {
            if (listener != null) {
                listener.onFail(205108, "CHANNEL_ON_USING");
            }
        }
    }

    @Override
    public void stopDataChannel() {
        mIsDataChannelRunning.set(false);
    }

    @Override
    public void onDataChannelError(int errorCode, String errorMsg) {
        super.onDataChannelError(errorCode, errorMsg);
        mIsDataChannelRunning.set(false);
    }

    @Override
    public void onDataChannelSuccess(String devId) {
        super.onDataChannelSuccess(devId);
        mIsDataChannelRunning.set(false);
    }

    /**
     * Restarts the 10 s data-channel timeout, so the timer runs from the last reply or upload, not
     * from the start.
     */
    public void notifyTimeOutMill() {
        mHandler.removeMessages(103);
        mHandler.sendEmptyMessageDelayed(103, 10000L);
    }

    /**
     * Four-byte request on code 8: 0, type, then the bulk index as two big-endian bytes; type 1
     * with bulk 3 gives 00 01 00 03.
     */
    private void getBulkSummary(int type, int bulkIndex) {
        // byte array [2]
        // [0] 固定为0
        // [1] type
        byte[] input = new byte[2];
        input[0] = 0;
        input[1] = (byte) type;
        // 添加2字节bulkIndex
        input = ByteUtils3.concat2(input, ByteUtils3.shortToBytesBE(bulkIndex));
        XRequest pack = new EncryptedRequest.Builder().setCode(8).setGattMtu(mGattMTU).setInput(input).setInputLength(input.length).setSecretKey(getSecretKey5()).setSecurityFlag(5).setResponse(new TaggedResponse(TAG)).build();
        addXRequest(pack);
    }

    private void clearBigData(int type) {
        sendEmptyParamToDevice(type, 10);
    }

    // 数据拼装完成，处理数据
    private void dealWithBigData(int type) {
        byte[] bigData = mDataCache.loadBulkData();
        long realCrc = ByteUtils3.crc32(bigData);
        if (realCrc == mDataCache.getBigDataCrc32()) {
            DataParseBean dataParseBean = DataParser.parse(mDataCache.getNodeId(), mDataCache.getDevId(), bigData);
            if (dataParseBean != null && dataParseBean.batchDps != null && dataParseBean.batchDps.size() > 0) {
                uploadBigDataToServer(type, mDataCache.getNodeId(), dataParseBean.batchDps);
            } else {
                clearBigData(type);
                onDataChannelSuccess("");
            }
        } else {
            onDataChannelError(205109, "CRC_CHECK_ERROR");
        }
    }

    /**
     * Uploads in rounds. pollBatch hands back the next part of the list, and each successful
     * upload restarts the timeout and calls this method again with the full list. When a round is
     * empty, the packet is marked cached under its CRC and the device is told to clear. A failed
     * upload reports 263 with the server's code and message.
     */
    private void uploadBigDataToServer(int type, String devId, final List<DataParseBean.BatchDps> dps) {
        L.d(TAG, "uploadBigDataToServer() called with: deviceId = [" + devId + "], dpsList = ["
                + dps.size() + "]");
        final List<DataParseBean.BatchDps> filtered = mDataCache.pollBatch(dps);
        if (filtered.size() == 0) {
            onDataChannelSuccess("");
            if (mDataCache.getBigSummary() != null) {
                mDataCache.setPacketCached(mDataCache.getBigSummary().totalPkgCRC32, true);
            } else {
                onDataChannelError(205104, "BIG_DATA_SUMMARY_IS_NULL");
            }
            clearBigData(type);
            L.d(TAG, "[upload] data upload over");
        } else {
            L.d(TAG, "[upload] uploadToServer size = " + filtered.size() + ", data = " + JSON.toJSONString(filtered));
            mBusiness.reportBatchDps(devId, devId, JSON.toJSONString(filtered), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.d(TAG, "uploadBigDataToServer:[upload][ERROR] size = " + filtered.size() + ",  msg = "
                            + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                    onDataChannelError(263, bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    notifyTimeOutMill();
                    uploadBigDataToServer(type, devId, dps);
                    L.d(TAG, "[upload][SUCCESS] upload size = " + filtered.size() + "： upload result " + bizResult);
                }
            });
        }
    }

    @Override
    public void addXRequest(XRequest pack) {
        if (pack.getServiceUuid() == null) {
            pack.setServiceUuid(BleUuids.COMMUNICATION_SERVICE_UUID);
            pack.setCharacterUuid(BleUuids.COMMUNICATION_CHARACTER_UUID);
        }
        if (pack instanceof EncryptedRequest) {
            ((EncryptedRequest) pack).setGattMtu(mGattMTU);
        }
        super.addXRequest(pack);
    }

    @Override
    public void otaDevice(OtaParam otaParam, OtaCallback callback) {
        super.otaDevice(otaParam, callback);
        otaV2DataModel = new OtaV2DataModel(mBleOtaParam.fileType, mBleOtaParam.version, otaParam.fileData);
        requestOTA();

    }

    private void requestOTA() {
        XRequest request = SdkHelper.newBuilder(0, 0xc, new byte[]{(byte) otaV2DataModel.getFileType()})
                .setGattMtu(mGattMTU)
                .setInputLength(1)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * The file-info package, which also takes the target version, goes out on code 0x0D (13).
     */
    private void sendOTAInfo() {
        byte[] bytes = otaV2DataModel.buildFileInfoPackage(mBleOtaParam.version);
        XRequest request = SdkHelper.newBuilder(0, 0xd, bytes)
                .setGattMtu(mGattMTU)
                .setInputLength(bytes.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * The file type byte is followed by the index in CryptoUtils.intToBytes form, on code 0x0E
     * (14).
     */
    private void sendOTAOffset(int index) {
        byte[] input = new byte[]{(byte) otaV2DataModel.getFileType()};
        input = ByteUtils3.concat2(input, CryptoUtils.intToBytes(index));
        XRequest request = SdkHelper.newBuilder(0, 0xe, input)
                .setGattMtu(mGattMTU)
                .setInputLength(input.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(request);
    }


    /**
     * Reports progress before each chunk. Chunks go out on code 0x0F (15) as
     * write-without-response, with each device reply on code 15 pacing the next. When the model
     * returns null, the end request on code 0x10 (16) is sent instead.
     */
    private void sendOTAData() {
        onOtaPercentUpdate(otaV2DataModel.getProgress());
        L.d(TAG,
                "[send] sendOTAData3 percent = " + otaV2DataModel.getProgress() + "%"
                        + ", index = " + otaV2DataModel.getPacketIndex());
        byte[] packageData = otaV2DataModel.buildRequestPackage();
        if (packageData != null) {
            XRequest request = SdkHelper.newBuilder(0, 0x0f, packageData)
                    .setGattMtu(mGattMTU)
                    .setInputLength(packageData.length)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                    .build();
            // 发送无响应数据
            request.setWriteNoRsp(true);
            addXRequest(request);
        } else {
            XRequest request = SdkHelper.newBuilder(0, 0x10, new byte[]{(byte) otaV2DataModel.getFileType()})
                    .setGattMtu(mGattMTU)
                    .setInputLength(1)
                    .setSecretKey(getSecretKey5())
                    .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                    .build();
            addXRequest(request);
        }
    }

    /**
     * Ack layout: version byte, the report's own DP sn as converted by ByteConverter, then bType,
     * flag and a status byte that is 0 when acking normally and 1 for a parse failure. It carries
     * the device frame's sn and code.
     */
    private void replayDpsReportAck(int code, int sn, int version, int dpSn, int bType, int flag, boolean needAck) {
        List<byte[]> ack = new ArrayList<>();
        ack.add(new byte[]{(byte) version});
        ack.add(ByteConverter.toBytes(dpSn));
        ack.add(new byte[]{(byte) bType, (byte) flag, (byte) (!needAck ? 1 : 0)});
        byte[] bytes = ByteUtils3.concatByteList(ack);
        XRequest internal = SdkHelper.newBuilder(sn, code, bytes)
                .setGattMtu(mGattMTU)
                .setInputLength(bytes.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(internal);
    }

    /**
     * One byte on code 30, acking the device's sn: 0 when the report parsed and 1 when it did not.
     */
    private void replayNetStatusAck(int sn, boolean result) {
        byte code = (byte) (!result ? 1 : 0);
        byte[] bytes = new byte[]{code};
        XRequest internal = new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(30)
                .setInput(bytes)
                .setInputLength(bytes.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                    }
                })
                .build();
        addXRequest(internal);
    }

    /**
     * A 0x01 payload signals the device that the weather request could not be handled.
     */
    private void sendErrorWeather(int code) {
        sendDataToDeviceWithNoCallback(code, new byte[]{0x01});
    }

    /**
     * Fire-and-forget frame with the flag-5 key; the TaggedResponse only sees the send outcome,
     * and nothing is reported upward.
     */
    private void sendDataToDeviceWithNoCallback(int code, byte[] data) {
        XRequest internal = new EncryptedRequest.Builder()
                .setCode(code)
                .setGattMtu(mGattMTU)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5).setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(internal);
    }

    /**
     * First cloud call of full authentication: fetch the server certificate, then pass its public
     * key and CA signature to step 1; a cloud failure ends device info with 205206.
     */
    private void authIdentityAfterDeviceInfo() {
        L.d(TAG, "authIdentityAfterDeviceInfo.");
        mBusiness.fetchServerCert(new Business.ResultListener<SecurityServerCert>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SecurityServerCert bizResult, String apiName) {
                L.e(TAG, " authIdentityAfterDeviceInfo onFailure() called with: getErrorCode = ["
                        + bizResponse.getErrorCode() + "], getErrorMsg = [" + bizResponse.getErrorMsg());
                superFetchDeviceInfoRetError(205206, "AUTH_STEP1_SERVER_ERROR");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SecurityServerCert bizResult, String apiName) {
                L.d(TAG, "authIdentityAfterDeviceInfo onSuccess: getPublicKey = " + bizResult.getPublicKey()
                        + ", getCaSignature = " + bizResult.getCaSignature());
                step1SendServerCert(false, bizResult);
            }
        });
    }

    /**
     * The step-1 payload is type 1 followed by the public key and signature decoded from hex. On
     * reconnect it is the single type byte 0. Timeout 100 is armed for 10 s before sending. The
     * first connect uses the flag-2 key and a reconnect the flag-5 key. The device answers on code
     * 21.
     */
    private void step1SendServerCert(final boolean noCert, SecurityServerCert securityServerCert) {
        L.d(TAG, "step1SendServerCert noCert:" + noCert);
        mHandler.sendEmptyMessageDelayed(100, 10000L);

        final byte[] input;
        if (!noCert) {
            byte type = (byte) 1;
            byte[] publicKey = ByteUtils3.hexStringToBytes(securityServerCert.getPublicKey());
            byte[] signature = ByteUtils3.hexStringToBytes(securityServerCert.getCaSignature());
            List<byte[]> packList = new ArrayList<>(3);
            packList.add(new byte[]{type});
            packList.add(publicKey);
            packList.add(signature);
            input = ByteUtils3.concatByteList(packList);
        } else {
            byte type = (byte) 0;
            input = new byte[]{type};
        }
        byte[] secretKey;
        int securityFlag;
        L.d(TAG, "step1SendServerCert() called with: cert = [" + ByteUtils3.bytesToHex(input) + "]");
        if (!reconnect) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        XRequest request = new EncryptedRequest.Builder()
                .setCode(0x15)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag).setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetError(205207, "AUTH_STEP1_DEVICE_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Sends the device's random to the cloud for encryption; the result goes to the device on code
     * 22, and a cloud failure reports 205208.
     */
    private void step2EncryptDataByServerCert(String random) {
        SdkHelper.logWithString("step2EncryptDataByServerCert random:", random, TAG);
        mBusiness.encryptRandom(random, new Business.ResultListener<SecurityRandomEncrypt>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SecurityRandomEncrypt bizResult, String apiName) {
                L.e(TAG, " step2EncryptDataByServerCert onFailure() called with: getErrorCode = ["
                        + bizResponse.getErrorCode() + "], getErrorMsg = [" + bizResponse.getErrorMsg() + "]");
                superFetchDeviceInfoRetError(205208, "AUTH_STEP2_SERVER_ERROR");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SecurityRandomEncrypt bizResult, String apiName) {
                step2SendServerCertEncryptData(bizResult);
            }
        });
    }

    /**
     * Payload is type byte 0 followed by the encrypted value decoded from hex. Timeout 100 is
     * re-armed, and the key flag follows reconnect as in step 1.
     */
    private void step2SendServerCertEncryptData(SecurityRandomEncrypt encryptRandom) {
        mHandler.sendEmptyMessageDelayed(100, 10000L);
        byte type = (byte) 0;
        byte[] input = ByteUtils3.concat2(new byte[]{type},
                ByteUtils3.hexStringToBytes(encryptRandom.getEncryptedVal()));
        L.d(TAG, "step2SendServerCertEncryptData() called with: input = [" + ByteUtils3.bytesToHex(input) + "]");
        XRequest request;
        byte[] secretKey;
        int securityFlag;
        if (!reconnect) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        request = new EncryptedRequest.Builder()
                .setCode(0x16)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag).setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetError(205209, "AUTH_STEP2_DEVICE_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * The cloud checks the device certificate against devId and returns a server random. That
     * random is kept for step 4 and sent on to the device. An empty result counts as failure,
     * 205210.
     */
    private void step3AuthDeviceCertByServer(String encryptedRandom) {
        SdkHelper.logWithString("step3AuthDeviceCertByServer random:", encryptedRandom, TAG);
        mBusiness.validateDevCert(encryptedRandom, securityRaw.devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                L.e(TAG, "validateDeviceCertByServer onFailure() called with: getErrorCode = ["
                        + bizResponse.getErrorCode() + "], getErrorMsg = [" + bizResponse.getErrorMsg() + "]");
                superFetchDeviceInfoRetError(205210, "AUTH_STEP3_SERVER_ERROR");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                SdkHelper.logWithString("validateDeviceCertByServer bizResult:", bizResult, TAG);
                serverRandom = bizResult;
                if (TextUtils.isEmpty(bizResult)) {
                    superFetchDeviceInfoRetError(205210, "AUTH_STEP3_SERVER_ERROR");
                } else {
                    step3SendServerRandom(bizResult);
                }
            }
        });
    }

    /**
     * Type byte 0 followed by the server random from hex, on code 0x17 (23), with timeout 100
     * re-armed. The device signs the random and answers on code 23.
     */
    private void step3SendServerRandom(String serverRandom) {
        mHandler.sendEmptyMessageDelayed(100, 10000L);
        byte type = (byte) 0;
        byte[] input = ByteUtils3.concat2(new byte[]{type},
                ByteUtils3.hexStringToBytes(serverRandom));
        L.d(TAG, "step3SendServerRandom() called with: input = [" + ByteUtils3.bytesToHex(input) + "]");
        byte[] secretKey;
        int securityFlag;
        if (!reconnect) {
            secretKey = getSecretKey2();
            securityFlag = 2;
        } else {
            secretKey = getSecretKey5();
            securityFlag = 5;
        }
        XRequest request;
        request = new EncryptedRequest.Builder()
                .setCode(0x17)
                .setGattMtu(mGattMTU)
                .setInput(input)
                .setInputLength(input.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(securityFlag).setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetError(205211, "AUTH_STEP3_DEVICE_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * The cloud verifies the device's signature of serverRandom. Only a true result completes
     * device info, with the held DeviceInfoRep, which is then released; false or a cloud failure
     * reports 205212.
     */
    private void step4AuthServerCertEncryptData(final String serverEncryptRandom) {
        SdkHelper.logWithString("step4AuthServerCertEncryptData serverEncryptRandom:",
                serverEncryptRandom, TAG);
        mBusiness.validatePpk(securityRaw.devId, serverRandom, serverEncryptRandom, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.e(TAG, "step4AuthServerCertEncryptData onFailure() called with: getErrorCode = ["
                        + bizResponse.getErrorCode() + "], getErrorMsg = [" + bizResponse.getErrorMsg() + "]");
                superFetchDeviceInfoRetError(205212, "AUTH_STEP4_SERVER_ERROR");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "onSuccess() called wit" +
                        ", bizResult = [" + bizResult + "], apiName = [" + apiName + "]");
                mHandler.removeMessages(100);
                if (bizResult) {
                    superFetchDeviceInfoRetSuccess(tempDeviceInfoRep);
                    tempDeviceInfoRep = null;
                } else {
                    superFetchDeviceInfoRetError(205212, "AUTH_STEP4_SERVER_ERROR");
                }

            }
        });
        // Runs right after the request is issued; the random was already passed as an argument, so
        // clearing it does not affect the pending check.
        serverRandom = null;
    }

    // 记录批量日志
    private void saveBatchData(String value) {
        if (tempDeviceInfoRep != null) {
            DebugLogger.batchLogger.log(tempDeviceInfoRep.devId, value);
        }
    }
}
