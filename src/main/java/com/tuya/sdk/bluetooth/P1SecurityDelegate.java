/*
 * Sends encrypted commands to a Bluetooth LE device and turns its notifications back into
 * callbacks on the parent delegate. Each outgoing command is an EncryptedRequest queued through
 * addXRequest, keyed by one of four keys derived from securityRaw; key 5 (device key plus session
 * seed) covers most commands after pairing. Incoming frames reach onFrameReceived because
 * assembleConnectBuilder registers this object as notify delegate. Data-channel frames go straight
 * to mChannelController; every other frame is parsed by BLEJniLib into a bean and dispatched by
 * type in onReceiveData. Several flows span both directions: device info, pairing, DP reports with
 * acks, time requests, and OTA, where the device's accept reply starts a self-rescheduling chunk
 * loop.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.sdk.ble.core.bean.BLEDevInfoBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEOtaBean;
import com.tuya.sdk.ble.core.bean.ExtTypeResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseSecretBean;
import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.sdk.ble.core.bean.OTA2IndexBean;
import com.tuya.sdk.ble.core.bean.TimeDpResponseBean;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class P1SecurityDelegate extends BaseProtocolDelegate implements SecretKeyProvider {


    /**
     * Log tag, also handed to every TaggedResponse so failed fire-and-forget commands are logged
     * under this delegate.
     */
    public static final String TAG = "tyble_P1SecurityDelegate" ;

    /**
     * Receives raw notifications from the data-channel characteristic. It is given the device id
     * and local key after a successful pairing, and it is opened either by startDataChannel or
     * when the device sends type 10 subtype 132.
     */
    public DataChannelController mChannelController = new DataChannelController();


    //处理OTA
    public OtaV1Model mOtaV1Model;



    /**
     * Passed to BLEJniLib.parseReceived for every non-data-channel frame; it is built with this
     * delegate.
     */
    public V1PlusDataReceiver dataReceiver = new V1PlusDataReceiver(this);
    public P1SecurityDelegate(DelegateParams delegateParams) {
        super(delegateParams);
    }


    /**
     * Key 1 is the hex string key1Hex decoded to bytes, or an empty array when it is blank. The
     * old-protocol device-info request uses it, and it is the prefix of key 2.
     */
    private byte[] getSecretKey1() {

        L.d(TAG, "getSecretKey1() called");

        if (!TextUtils.isEmpty(securityRaw.key1Hex)) {
            return CryptoUtils.decode(securityRaw.key1Hex);
        }
        return new byte[0];
    }


    /**
     * Decoded key1Random, used only as the IV of the old-protocol device-info request; empty when
     * blank.
     */
    private byte[] getSecretKey1Random() {

        if (!TextUtils.isEmpty(securityRaw.key1Random)) {
            return CryptoUtils.decode(securityRaw.key1Random);
        }
        return new byte[0];
    }




    /**
     * Key 2 is used by pairDevice when the pair parameters are not V2.
     */
    private byte[] getSecretKey2() {

        L.d(TAG, "getSecretKey2() called");
        // 如果security中sessionSeed 或 sessionSeedRandom为空


        if (securityRaw.sessionSeed == null || securityRaw.sessionSeedRandom == null) {

            return new byte[0];
        }

        // Digest input is key 1 followed by sessionSeed; sessionSeedRandom only gates the null
        // check and is not part of the input.
        return PacketBuilder.digestOrRandom(ByteUtils3.concat2(
                getSecretKey1(),
                securityRaw.sessionSeed));
    }

    /**
     * Key 4 needs only the device key, with no session seed, which is why the new-protocol
     * device-info request uses it. Returns empty when deviceKey is blank.
     */
    private byte[] getSecretKey4() {

        L.d(TAG, "getSecretKey4() called");
        if (TextUtils.isEmpty(securityRaw.deviceKey)) {
            return new byte[0];
        }

        return PacketBuilder.digestOrRandom(CryptoUtils.encode(securityRaw.deviceKey));
    }


    /**
     * Key 5 is the digest of the encoded device key followed by sessionSeed. Every post-pairing
     * command here uses it with security flag 5. It returns empty when deviceKey is blank or
     * sessionSeed is null.
     */
    private byte[] getSecretKey5() {
        L.d(TAG, "getSecretKey5() called");
        if (TextUtils.isEmpty(securityRaw.deviceKey) ||
                securityRaw.sessionSeed == null) {
            return new byte[0];
        }

        return PacketBuilder.digestOrRandom(ByteUtils3.concat2(
                CryptoUtils.encode(securityRaw.deviceKey),
                securityRaw.sessionSeed));
    }




    /**
     * Answers a type 10 subtype 133 time-DP report; -123 is the signed byte form of 0x85, i.e.
     * 133.
     */
    private void replayTimeDpAck(boolean success) {
        // Status byte: 0 when the DP was uploaded, 1 when the report carried no DP bean.
        byte[] data = success ? new byte[] {0} : new byte[] {1};
        // Final payload is two bytes, for example [-123, 0] on success.
        data = ByteUtils3.concat2(new byte[] {-123} , data);

        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(10)
                .setInput(data)
                .setInputLength(data.length)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);
    }



    /**
     * Empty code-3 command that acknowledges a type-3 DP report; onReceiveData sends it after
     * every type-3 response, DP bean or not.
     */
    private void replyAck() {
        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(3)
                .setInput(new byte[0])
                .setInputLength(0)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);
    }



    @Override
    public ConnectBuilder assembleConnectBuilder() {
        // Writes go to the communication characteristic. Both notify characteristics feed
        // onFrameReceived, which tells them apart by characteristic UUID. The connection timeout
        // is 40 seconds.
        ConnectBuilder connectBuilder = new ConnectBuilder.Builder()
                .setAddress(mMac)
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.COMM_SERVICE, BleUuids.COMM_CHAR))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.NOTIFY_SERVICE, BleUuids.NOTIFY_CHAR))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.DATA_CHANNEL_SERVICE, BleUuids.DATA_CHANNEL_CHAR, false))
                .setNotifyDelegate(this)
                .setTimeout(40 * 1000)
                .setAutoConnect(mConnectOpt.autoConnect)
                .setStatusChangedListener(this).build();

        return connectBuilder;
    }



    /**
     * Sends command 10 with subtype -127 (0x81). The payload is the 13-digit timestamp encoding
     * followed by the decoded TimeSyncKeyProvider key.
     */
    private void sendTimestampToDevice(long timestamp) {

        final String timeStr = String.valueOf(timestamp);
        // 时间戳应该是13位的，不足在前面补零
        StringBuilder zeroStr = new StringBuilder(timeStr);
        // Left-pads the decimal string to 13 digits. Because index stays 0, each zero goes to the
        // front, so 1234567890 becomes "0001234567890". Strings already 13 digits or longer pass
        // through unchanged.
        int strLen = timeStr.length();
        int index = 0;
        while (strLen < 13) {
            zeroStr.insert(index, "0");
            strLen++;
        }
        byte[] timeSegment = DigitStringEncoder.encode(zeroStr.toString());
        byte[] key2Segment = CryptoUtils.decode(TimeSyncKeyProvider.getKey());
        // Payload layout: one subtype byte, then the encoded digits, then the decoded time-sync
        // key.
        byte[] data = ByteUtils3.concat2(timeSegment, key2Segment);
        data = ByteUtils3.concat2(new byte[] {-127}, data);
        final XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(10)
                .setInput(data)
                .setInputLength(data.length)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);
    }


    /**
     * Sends command 10 with subtype -126 (0x82). It carries 7 bytes of local calendar time
     * followed by the TimeSyncKeyProvider key.
     */
    private void sendTimeToDevice(long timestamp) {
        // Calendar.getInstance uses the default time zone, so the fields below are local time.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        final byte[] timeSegment = new byte[7];
        // Year is sent as an offset from 2000, so year 2000+n becomes n.
        timeSegment[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        // Calendar months are zero-based, so January (0) is sent as 1.
        timeSegment[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        timeSegment[2] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        timeSegment[3] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        timeSegment[4] = (byte) (calendar.get(Calendar.MINUTE));
        timeSegment[5] = (byte) (calendar.get(Calendar.SECOND));
        // Calendar counts Sunday as 1 through Saturday as 7; subtracting 1 sends Sunday as 0 and
        // Saturday as 6.
        timeSegment[6] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);

        byte[] key2Segment = CryptoUtils.decode(TimeSyncKeyProvider.getKey());
        byte[] data = ByteUtils3.concat2(timeSegment, key2Segment);
        // Payload layout: subtype byte, seven time bytes, then the time-sync key.
        data = ByteUtils3.concat2(new byte[] {-126}, data);
        final XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(10)
                .setInput(data)
                .setInputLength(data.length)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);
    }


    /**********************************  基于BLE SDK 的接口实现   **********************/


    @Override
    public void fetchDeviceInfoRet(ConnectParams connectParams, ResultCallback<DeviceInfo> callback) {
        // The answer arrives later as a notification: onReceiveData type 0 with a BLEDevInfoBean
        // calls superFetchDeviceInfoRetSuccess. Only a failed write is reported from this method's
        // XResponse.
        super.fetchDeviceInfoRet(connectParams, callback);
        // 请求设备信息，按新旧协议选择所用密钥
        byte[] key;
        byte[] randomKey;
        int keyType;

        // The security flag always matches the key number. New protocol: key 4 with no IV. Old
        // protocol: key 1 with key1Random as the IV.
        if (connectParams.newProtocol) {
            key = getSecretKey4();
            randomKey = null;
            keyType = 4;
        } else {
            key = getSecretKey1();
            randomKey = getSecretKey1Random();
            keyType = 1;
        }


       // Command code 0 with an empty payload. onCommandSuccess is empty because success depends
       // on the device's reply, not on the write.
       XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(0)
                .setInput(new byte[0])
                .setInputLength(0)
                .setSecretKey(key)
                .setIv(randomKey)
                .setSecurityFlag(keyType)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {}

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetError(205204, "FETCH_DEVICE_INFO_ERROR");
                    }
                }).build();

        addXRequest(xRequest);

    }

    /**
     * Maps a key type to its derivation. Types other than 1, 2, 4 and 5, such as 3, get an empty
     * array, as does any type whose source material is missing.
     */
    @Override
    public byte[] getSecretKey(int keyType) {

        byte[] key = new byte[0];

        if (keyType == 1) {
            key = getSecretKey1();
        } else if (keyType == 2) {
            key = getSecretKey2();
        } else if (keyType == 4) {
            key = getSecretKey4();
        } else if (keyType == 5) {
            key = getSecretKey5();
        }

        return key;
    }


    /**
     * 通知收到BLE 设备数据
     * @param serviceId 数据对应的服务uuid
     * @param characterId 数据对应的通道uuid
     * @param data 原始数据         底层协议数组
     */
    @Override
    public void onFrameReceived(UUID serviceId, UUID characterId, byte[] data) {

        // The data-channel characteristic bypasses the native parser and is handed raw to the
        // channel controller.
        if (BleUuids.DATA_CHANNEL_CHAR.equals(characterId)) {
            mChannelController.onNotificationReceived(data);
        } else {

            BLEJniLib bleSDK = BLEJniLib.getInstance();
            // A null parse result means the frame produced no bean, so nothing is dispatched.
            Object parseResult = bleSDK.parseReceived(data, dataReceiver);
            if (parseResult != null) {
                onReceiveData(parseResult);
            }
        }
    }



    /**
     * 设备Response
     *
     * @param object 接收到的数据
     */
    public void onReceiveData(Object object) {

        // Both start at -1, so an unrecognised object falls to the switch's default and is
        // ignored. Beans without a status, such as BLEDevInfoBean, keep normalRet at -1.
        int type = -1;
        int normalRet = -1;

        // Kept so case 0 only builds device info from a real BLEDevInfoBean, not from another bean
        // whose type happens to be 0.
        boolean isDevInfo = object instanceof BLEDevInfoBean;
        if (isDevInfo) {
            type = 0;
        } else if (object instanceof NormalResponseBean) {
            NormalResponseBean commonRet = (NormalResponseBean) object;
            type = commonRet.getType();
            normalRet = commonRet.getData();
        } else if (object instanceof ExtTypeResponseBean) {
            ExtTypeResponseBean extCommonRet = (ExtTypeResponseBean) object;
            // Extended and time-DP beans put their subtype in normalRet, which case 10 switches
            // on.
            type = extCommonRet.type;
            normalRet = extCommonRet.subType;
        } else if (object instanceof TimeDpResponseBean) {
            TimeDpResponseBean timeDpResponseBean = (TimeDpResponseBean) object;
            type = timeDpResponseBean.type;
            normalRet = timeDpResponseBean.subType;
        } else if (object instanceof BLEDpResponseBean) {
            BLEDpResponseBean dpResponseBean = (BLEDpResponseBean) object;

            type = dpResponseBean.getType();
        } else if (object instanceof NormalResponseSecretBean) {
            NormalResponseSecretBean secretBean = (NormalResponseSecretBean) object;
            type = secretBean.getType();
            byte[] data = secretBean.getData();
            // The first byte is read unsigned, so 0xFF gives 255 rather than -1. Missing or empty
            // data gives -1.
            normalRet = data == null || data.length == 0 ? -1 : data[0] & 255;
        } else if (object instanceof BLEOtaBean) {

            // The OTA result is final, so it is reported here and the method returns without
            // reaching the type switch.
            BLEOtaBean otaBean = (BLEOtaBean) object;
            L.d(TAG, "notify BLEOtaBean   .... status " + otaBean.getStatus());
            // Status 0 reports OTA success; 1 and any other value report an OTA error with
            // different messages.
            switch (otaBean.getStatus()) {
                case 0:
                    onOtaSuccess(0);
                    break;
                case 1:
                    onOtaError(205214,"status error");
                    break;
                default:
                    onOtaError(205214,"status error,fail unknown");
                    break;
            }
            return;
        } else if (object instanceof OTA2AccessBean) {

            OTA2AccessBean ota2AccessBean = (OTA2AccessBean) object;
            type = ota2AccessBean.getType();
            normalRet = ota2AccessBean.getStatus();

        } else if (object instanceof OTA2IndexBean) {

            OTA2IndexBean ota2IndexBean = (OTA2IndexBean) object;
            type = ota2IndexBean.getType();
            normalRet = ota2IndexBean.getStatus();
        }

        L.d(TAG, "type  " + type + "  normalRet " + normalRet);



        switch (type) {

            // Pairing reply; normalRet 0 means success.
            case 1:
                L.d(TAG, "type  PAIR_RESP " + type + "  normalRet " + normalRet);

                // The channel controller must get the MAC and local key here, before any
                // data-channel open from startDataChannel or subtype 132.
                if (normalRet == 0) {
                    //配对成功后打开数据通道
                    mChannelController.setDeviceId(mMac, securityRaw.localKey);
                }
                // A result is reported for failures too, with success false.
                PairResult pairResult = new PairResult();
                pairResult.success = normalRet == 0;
                superPairDeviceSuccess(pairResult);
                break;
            case 0:
                L.d(TAG, "type  FRA_QRY_DEV_INFO_RESP " + type + "  normalRet " + normalRet);

                if (isDevInfo) {
                    BLEDevInfoBean devInfoBean = (BLEDevInfoBean) object;
                    // Fields missing from the device-info bean are filled with fixed values: empty
                    // devId and mcuVersion, and newAuthKey set to true.
                    DeviceInfoRep deviceInfoRep = new DeviceInfoRep();
                    deviceInfoRep.deviceVersion = devInfoBean.getDeviceVersionString();
                    deviceInfoRep.protocolVersion = devInfoBean.getProtocalVersionString();
                    deviceInfoRep.srand = devInfoBean.getRandom();
                    deviceInfoRep.authKey = devInfoBean.getAuthKeyHexString();
                    deviceInfoRep.newAuthKey = true;
                    deviceInfoRep.devId = "";
                    deviceInfoRep.mcuVersion = "";
                    superFetchDeviceInfoRetSuccess(deviceInfoRep);
                }
                break;

            // Reply to publishDps; only a success log is written here.
            case 2://控制dp
                if (normalRet == 0) {
                    L.d(TAG, "cmd send success ");
                }
                break;

            // DP report from the device, forwarded with both extra arguments 0.
            case 4:
                if (object instanceof BLEDpResponseBean) {
                    BLEDpResponseBean dpResponseBean = (BLEDpResponseBean) object;
                    superUploadBleDps(0,0,dpResponseBean);
                }
                break;

            // Device answer to requestOTA: 0 starts the chunk loop in sendOtaV1Data; any other
            // value aborts with the returned code in the message.
            case 12: {
                if (normalRet == 0) {
                    sendOtaV1Data();
                } else {
                    onOtaError(205214,"upgrade reject. ret = " + String.valueOf(normalRet));
                }
                break;
            }
            case 3:
                if (object instanceof BLEDpResponseBean) {

                    BLEDpResponseBean dpResponseBean = (BLEDpResponseBean) object;
                    superUploadBleDps(0, 0, dpResponseBean);
                }

                // Acknowledges the type-3 report even when the object was not a DP bean.
                replyAck();

                break;

            // Subtypes 0x81 and 0x82 are time requests from the device. They become DeviceRequest
            // values 0 and 1, which syncDeviceTime maps to sendTimestampToDevice and
            // sendTimeToDevice respectively.
            case 10:
                if (normalRet == 0x81) {
                    if (onBleDeviceRequestListener != null) {
                        DeviceRequest request = new DeviceRequest(0, 0);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                } else if (normalRet == 0x82) {
                    if (onBleDeviceRequestListener != null) {
                        DeviceRequest request = new DeviceRequest(0, 1);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                } else if (normalRet == 132) {
                    // Subtype 132 opens the data channel with no listener.
                    mChannelController.openDataChannel((DataChannelListener)null);
                } else if (normalRet == 133) {
                    // Subtype 133 is a DP report with a device time. It is uploaded with dpTime
                    // and acknowledged; a report with no DP bean is only acknowledged as a
                    // failure. A bean of any other class gets no reply.
                    if (object instanceof TimeDpResponseBean) {
                        TimeDpResponseBean timeDpResponseBean = (TimeDpResponseBean) object;
                        int dpTime = timeDpResponseBean.dpTime;
                        BLEDpResponseBean dpResponseBean = timeDpResponseBean.dpResponseBean;
                        if (dpResponseBean != null) {
                            superUploadBleDps(0, dpTime, dpResponseBean);
                            replayTimeDpAck(true);
                        } else {
                            replayTimeDpAck(false);
                        }
                    }
                } else {
                    L.e(TAG, "onNotificationReceived: unhandled subtype  = " + normalRet);
                }
                break;

            default:
                break;
        }
    }



    @Override
    public boolean needCloudAuthKey() {
        return true;
    }

    @Override
    public void pairDevice(PairParams pairCommand, ResultCallback<PairResult> callback) {
        // The payload is the encoded local key followed by the encoded token. The result comes
        // back through onReceiveData case 1, which also hands the local key to the channel
        // controller.
        super.pairDevice(pairCommand, callback);

        byte[] localKey = CryptoUtils.encode(pairCommand.key);
        byte[] token = CryptoUtils.encode(pairCommand.token);
        List<byte[]> packList = new ArrayList<>();
        packList.add(localKey);
        packList.add(token);
        byte[] data = ByteUtils3.concatByteList(packList);

        byte[] secretKey;
        int keyType;

        // V2 pairing uses key 5; otherwise key 2, which needs key 1 and both session seeds.
        if (pairCommand.isV2) {

            secretKey = getSecretKey5();
            keyType = 5;
        } else {
            secretKey = getSecretKey2();
            keyType = 2;
        }



        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(1)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(secretKey)
                .setSecurityFlag(keyType)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);

    }




    @Override
    public void publishDps(DpRequestFactory.DpRequestBatch dps, ResultCallback<Boolean> callback) {

        // Rejects the batch before sending anything when ids, types or packages is null or ids is
        // empty.
        if (dps.ids == null || dps.types == null || dps.packages == null || dps.ids.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (callback != null) {
                callback.onFailure(205203,"DPS_IS_INVALID");
            }
            return;
        }


        for (int i = 0; i < dps.types.size(); i++) {
            // 类型为2的dp数据反转字节序
            if (dps.types.get(i) == 2) {
                // The reversal is called on the package objects held by the batch itself.
                dps.packages.get(i).reversalByteArray();
            }
        }


        // Parallel arrays in package order, matched index by index with ids and types in the
        // native combine call.
        byte[][] dataArray = new byte[dps.packages.size()][];
        int[] dataLen = new int[dps.packages.size()];

        for (int i = 0; i < dps.packages.size(); i++) {
            dataArray[i] = dps.packages.get(i).getData();
            dataLen[i] = dps.packages.get(i).getLen();
        }

        BLEJniLib bleSDK = BLEJniLib.getInstance();
        byte[] data = bleSDK.getCombineDpsNoEncrypt(IntListUtils.toIntArray(dps.ids), IntListUtils.toIntArray(dps.types), dataLen, dataArray);

        // The combined DP payload is sent as command 2 with key 5; the device's reply arrives as
        // onReceiveData type 2.
        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(2)
                .setInput(data)
                .setInputLength(data.length)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();

        addXRequest(xRequest);
    }



    @Override
    public void resetDevice(final ResultCallback<Boolean> response) {
        // Command 6 with an empty payload. Success is reported when the write succeeds, not when
        // the device confirms the reset.
        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(6)
                .setInput(new byte[0])
                .setInputLength(0)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess: ");
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                        if (response != null) {
                            response.onFailure(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }

    @Override
    public void syncDeviceAllDps(final ResultCallback<String> response) {
        // Command 4 with an empty payload. The callback gets an empty string once the write
        // succeeds; any DP data the device sends afterwards comes in through onFrameReceived.
        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(4)
                .setInput(new byte[0])
                .setInputLength(0)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        if (response != null) {
                            response.onSuccess("");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), TAG);
                        if (response != null) {
                            response.onFailure(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(xRequest);
    }


    /**
     * Asks the device to accept an upgrade. The reply is handled by onReceiveData case 12, which
     * starts sendOtaV1Data only on status 0.
     */
    public void requestOTA() {

        XRequest xRequest = new EncryptedRequest.Builder()
                .setCode(12)
                .setInput(new byte[0])
                .setInputLength(0)
                .setIv(null)
                .setSecretKey(getSecretKey5())
                .setSecurityFlag(5)
                .setResponse(new TaggedResponse(TAG))
                .build();
        addXRequest(xRequest);
    }



    /**
     * Sends one firmware chunk per call and reports progress first. Chunks are plain XRequests,
     * not encrypted, written to the OTA service and characteristic. Each successful write
     * schedules the next call after 30 ms on mHandler. When getNextPacket returns null, the native
     * end-of-upgrade request is sent, built from the model's command, offset and length. Any write
     * failure stops the loop with an OTA error. The final result arrives as a BLEOtaBean.
     * mOtaV1Model must already be set by otaDevice.
     */
    private void sendOtaV1Data() {
        onOtaPercentUpdate(mOtaV1Model.getProgress());
        byte[] otaData = mOtaV1Model.getNextPacket();
        XRequest xRequest;
        if (otaData == null) {
             byte[] overCommand = BLEJniLib.getInstance().getUpgradeSendOverRequest(mOtaV1Model.getCommand(), mOtaV1Model.getOffset(), mOtaV1Model.getLength());
            xRequest = new XRequest(overCommand, new XResponse() {
                @Override
                public void onCommandSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214,"send Error");
                }
            });

        } else {
            xRequest = new XRequest(otaData, new XResponse() {
                @Override
                public void onCommandSuccess() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOtaV1Data();
                        }
                    }, 30);
                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214,"send Error");
                }
            });

        }

        xRequest.setServiceUuid(BleUuids.OTA_SERVICE);
        xRequest.setCharacterUuid(BleUuids.OTA_CHAR);
        addXRequest(xRequest);
    }

    @Override
    public void otaDevice(OtaParam otaParam, OtaCallback otaCallback) {
        super.otaDevice(otaParam, otaCallback);

        // A new model is created per call, replacing any earlier one, before the upgrade is
        // requested.
        mOtaV1Model = new OtaV1Model(otaParam.firmware);
        requestOTA();

    }

    @Override
    public void startDataChannel(DataChannelListener listener) {
        mChannelController.openDataChannel(listener);
    }

    /**
     * Only the fixed data-channel characteristic is supported; a custom service UUID always fails
     * with FUNCTION_NOT_SUPPORT.
     */
    @Override
    public void startDataChannel(String channelServiceUuid, int maxPackageSize, final DataChannelListener listener) {
        if (listener != null) {
            listener.onFail(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void stopDataChannel() {
        mChannelController.stopDataChannel();
    }

    @Override
    public void unbindDevice(ResultCallback<Boolean> response) {
        // Unbinding sends the same code-6 reset command.
        resetDevice(response);
    }

    @Override
    public void syncDeviceTime(DeviceRequest deviceRequest, ResultCallback<Boolean> callback) {

        // Type 0 sends the 13-digit timestamp, type 1 the seven-byte calendar form. Other types,
        // or a value that is not a Long, send nothing.
        if (deviceRequest.getType() == 0) {
            if (deviceRequest.getValue() instanceof Long) {
                sendTimestampToDevice((Long) deviceRequest.getValue());
            }
        } else if (deviceRequest.getType() == 1) {
            if (deviceRequest.getValue() instanceof Long) {
                sendTimeToDevice((Long) deviceRequest.getValue());
            }
        }

    }


}
