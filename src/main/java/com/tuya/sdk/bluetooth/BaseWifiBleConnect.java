/*
 * Drives a device through a Bluetooth LE connect-and-pair handshake and reports the outcome to
 * registered callbacks. A GATT connection is opened, the notify and write characteristics are
 * checked, notifications are subscribed, and a key is obtained: from the server for an
 * unconfigured device, or from the stored login key otherwise. The device's info reply leads to a
 * pair request, and the pair reply ends the attempt. Each step is posted as a message to a
 * main-looper handler and run in handleMessage. The steps share connectStatus, connecting and
 * pairBean. Outgoing requests are queued on a writer thread that writes frames back through this
 * class, and subclasses handle all other replies and lost links.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.connect.bean.PairBean;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.tuya.sdk.blelib.model.BleGattProfile;
import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base whose handler, writer thread and parser are all given this instance: the handler
 * routes messages to handleMessage, and the writer thread and parser receive it through their
 * constructors.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BaseWifiBleConnect implements Handler.Callback, BleFrameWriter, SecretKeyProvider {

    public static final String TAG = "tyble_V2WIFIBaseConnect";
    /**
     * 未连接
     */
    public static final int STATUS_IDLE = 0;
    /**
     * 连接中
     */
    public static final int STATUS_CONFIG_ING = 1;
    /**
     * 连接成功
     */
    public static final int STATUS_CONNECTED = 2;
    /**
     * 连接断开
     */
    public static final int STATUS_DISCONNECTED = 3;


    /**
     * 配网回调
     */
    public final List<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<ConnectCallback>();

    /**
     * Every step of the handshake runs here, on the main thread; destroy and stopConfig purge its
     * queue so that steps already posted never run.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);

    /**
     * Stamped when a connect starts, when its response arrives and on success.
     */
    public long lastConnectTime = 0;


    /**
     * Filled only when the server answers the key request with an error code, just before message
     * 114 is posted; requestAuthKey resets it to null at the start of each server lookup.
     */
    public ConfigErrorBean configError = null;
    /**
     * True from connectToGatt until the library's connect response arrives; while it is true, a
     * lost-link report does not post message 208.
     */
    public boolean connecting = false;
    /**
     * Moves to CONFIG_ING in connectToGatt and to CONNECTED in notifyConnectSuccess. Errors,
     * destroy, stopConfig and a lost connected link set it to DISCONNECTED, and resetConnectState
     * sets it to IDLE. addConnectCallback reads it to decide whether to start a new connect.
     */
    public AtomicInteger connectStatus = new AtomicInteger(STATUS_IDLE);

    /**
     * Registered for the device address in bindDevice and removed in destroy.
     */
    public final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String address, int status) {
            log("onConnectStatusChanged mac " + address + " mStatus " + status + ", mStatus = " + connectStatus.get() + ", this " + this);
            // the library reports a lost link as 32
            if (status == 32) {
                // Checked before the status below changes, so when a CONNECTED link drops, both
                // 208 (fail the waiting callbacks) and 211 (onDeviceReady) are posted.
                if (!connecting && connectStatus.get() != STATUS_DISCONNECTED) {
                    handler.sendEmptyMessage(208);
                }
                if (connectStatus.get() == STATUS_CONNECTED) {
                    connectStatus.set(STATUS_DISCONNECTED);
                    handler.sendEmptyMessage(211);
                }

            }
        }
    };
    /**
     * Queue thread, started in the constructor, that calls writeFrameNoResponse or
     * writeFrameWithResponse and is told each write's result through abortWrite.
     */
    public WriteWorkerThread frameSender;
    /**
     * Shared session state: identity and login key from bindDevice, version, srand and device key
     * from the device info reply, and the server-issued key; every key method reads it.
     */
    public PairBean pairBean;
    /**
     * Every notification is handed to onFrameReceived. The subscription result continues the
     * handshake with 204 (request the key) on code 0; any other code posts 203, which disconnects
     * and fails the callbacks.
     */
    public BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(String address, UUID serviceUuid, UUID characterUuid, byte[] value) {
            onFrameReceived(value);
        }

        @Override
        public void onResponse(int i) {
            if (i == 0) {
                handler.sendEmptyMessage(204);
            } else {
                handler.sendEmptyMessage(203);
            }
        }
    };
    /**
     * Used only by requestAuthKey to fetch the key for an unconfigured device.
     */
    public DeviceBusiness authKeyApi = new DeviceBusiness();
    /**
     * Turns raw notification frames into Ret replies; a frame for which parse returns null is
     * dropped without further action.
     */
    public ResponseParser responseParser;

    /**
     * Copies the device identity into pairBean, marks it paired when dev_id is non-empty, and
     * watches link status for that address. It must run before addConnectCallback, because an
     * empty address makes that method fail at once with message 200.
     */
    public void bindDevice(String mac, int type, String local_key, String dev_id, String uuid, String productId, String devName, boolean isBind, boolean isShare, Map<String, Object> params) {
        pairBean.address = mac;
        pairBean.deviceType = type;
        pairBean.loginKey = local_key;
        pairBean.devId = dev_id;
        pairBean.isPaired = !TextUtils.isEmpty(dev_id);
        pairBean.isBind = isBind;
        pairBean.isShare = isShare;
        pairBean.uuid = uuid;
        pairBean.productId = productId;
        pairBean.devName = devName;
        pairBean.params = params;

        BleClient.getInstance().getClient().registerConnectStatusListener(pairBean.address, connectStatusListener);
    }


    /**
     * The writer thread starts before pairBean and the parser are assigned.
     */
    public BaseWifiBleConnect() {
        frameSender = new WriteWorkerThread(this);
        frameSender.start();
        pairBean = new PairBean();
        responseParser = new ResponseParser(this);
    }

    /**
     * Receives each parsed reply whose code is neither 0 (device info) nor 1 (pair result).
     */
    public abstract void onRetReceived(Ret ret);

    /**
     * 接收到packet时回调
     *
     * @param frame 接收到的packet
     */
    private void onFrameReceived(byte[] frame) {

        log("received: " + ByteUtils2.toHexString(frame));

        Ret ret = responseParser.parse(frame);
        if (ret != null) {
            log("[parsed] " + ret);
            dealWithResponse(ret);
        }
    }

    /**
     * Drops all waiting callbacks without notifying any of them.
     */
    public void clearConnectCallbacks() {
        this.connectCallbacks.clear();
    }


    /**
     * Returns false without writing when the address or a UUID is missing or GATT is not
     * connected. True means only that the write was submitted; the outcome reaches the writer
     * thread as abortWrite(code == 0).
     */
    @Override
    public boolean writeFrameNoResponse(UUID serviceUuid, UUID characterUuid, byte[] frame) {
        L.v(TAG, "writeFrame frame =[" + ByteUtils2.toHexString(frame) + "]" + "," + "character = " + characterUuid);
        if (TextUtils.isEmpty(pairBean.address) || serviceUuid == null || characterUuid == null) {
            return false;
        }
        if (!isGattConnected()) {
            return false;
        }
        BleClient.getInstance().getClient().writeNoRsp(pairBean.address, serviceUuid, characterUuid, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(TAG, "onResponse: code = " + code);
                frameSender.abortWrite(code == 0);
            }
        });
        return true;
    }

    /**
     * Same checks and result reporting as writeFrameNoResponse, but uses an acknowledged write and
     * logs the frame together with the response code.
     */
    @Override
    public boolean writeFrameWithResponse(final UUID serviceUuid, final UUID characterUuid, final byte[] frame) {
        if (TextUtils.isEmpty(pairBean.address) || serviceUuid == null || characterUuid == null) {
            return false;
        }
        if (!isGattConnected()) {
            return false;
        }
        BleClient.getInstance().getClient().write(pairBean.address, serviceUuid, characterUuid, frame, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                log("writeFrame frame =[" + ByteUtils2.toHexString(frame) + "] response code = " + code);
                frameSender.abortWrite(code == 0);
            }
        });
        return true;
    }

    /**
     * Only logs the current link state; it changes nothing.
     */
    @Override
    public void checkConnectState() {
        L.d(TAG, "checkStateLock: isConnected = " + isGattConnected());
    }

    /**
     * Compares the library's status for pairBean.address with BluetoothGatt.STATE_CONNECTED.
     */
    public boolean isGattConnected() {
        return BleClient.getInstance().getClient().getConnectStatus(pairBean.address) == BluetoothGatt.STATE_CONNECTED;
    }

    /**
     * Adds the callback once, judged by equals, then picks a path. An empty address fails at once
     * with 200. If CONFIG_ING, the caller just waits for the running attempt's result. If
     * CONNECTED with a live GATT link, every waiting callback succeeds immediately. Otherwise a
     * new connect starts. For example, a second caller arriving mid-handshake is simply added and
     * is notified together with the first.
     */
    public void addConnectCallback(ConnectCallback callback) {
        log("connectDevicePhy() called " + this + ",address = " + pairBean.address + ",callbacks size = " + connectCallbacks.size());
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
        if (TextUtils.isEmpty(pairBean.address)) {
            handler.sendEmptyMessage(200);
            return;
        }
        if (connectStatus.get() == STATUS_CONFIG_ING) {
            log("connectDevice: already for STATUS_CONFIG_ING");
            return;
        }
        if (connectStatus.get() == STATUS_CONNECTED && isGattConnected()) {
            notifyConnectSuccess();
            return;
        }
        connectToGatt();
    }

    /**
     * Sets bit 0b01 for the notify characteristic and 0b10 for the write characteristic across all
     * services. A profile with only the notify characteristic gives 0b01, which posts 201
     * (disconnect and fail).
     */
    private void checkServices(final List<BleGattService> services) {
        int flag = 0;
        for (BleGattService service : services) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().equals(BleUuids.NOTIFY_CHARACTER_UUID)) {
                    flag |= 0b01;
                } else if (character.getUuid().equals(BleUuids.WRITE_CHARACTER_UUID)) {
                    flag |= 0b10;
                }
            }
        }
        // both the notify and the write characteristic must be present
        if ((flag & 0b11) == 0b11) {
            L.d(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            // registerNotify runs 200 ms later on the main thread.
            handler.sendEmptyMessageDelayed(202, 200);
        } else {
            L.d(TAG, "initRemoteDeviceData ... data error.");
            handler.sendEmptyMessage(201);
        }

    }

    /**
     * Marks the attempt CONFIG_ING before connecting, so that concurrent addConnectCallback calls
     * wait instead of reconnecting. The options allow 3 connect tries of up to 10 s and 3
     * service-discovery tries of up to 3 s.
     */
    private void connectToGatt() {
        log("connectToGatt: ");
        connectStatus.set(STATUS_CONFIG_ING);
        connecting = true;
        lastConnectTime = System.currentTimeMillis();
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        // On any response, the writer's sequence is reset for the new link and connecting is
        // cleared. A null profile posts 200; otherwise the services are checked.
        BleClient.getInstance().getClient().connect(pairBean.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                SdkHelper.logWithCode("connect onResponse code ", code, TAG);
                frameSender.resetSequence();
                lastConnectTime = System.currentTimeMillis();
                connecting = false;
                if (data == null) {
                    handler.sendEmptyMessage(200);
                } else {
                    checkServices(data.getServices());
                }
            }
        });
    }

    /**
     * Normal chain: 202 subscribes, 204 requests the key, 117 sends the pair request and 108
     * reports success. 211 calls onDeviceReady, and 208 only fails the callbacks. Every other
     * listed code goes through onConnectError, which also disconnects. Unlisted codes are ignored,
     * and false is always returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        log("handleMessage:base msg.what = " + msg.what + ", codeMsg = " + ErrorCodes.getMessage(msg.what));
        switch (msg.what) {
            case 200:
            case 201:
                onConnectError(msg.what);
                break;
            case 202:
                registerNotify();
                break;
            case 204:
                requestAuthKey();
                break;
            case 203:
                onConnectError(msg.what);
                break;
            case 211:
                onDeviceReady();
                break;
            case 108:
                notifyConnectSuccess();
                break;
            case 208:
                notifyConnectError(msg.what);
                break;
            case 207:
                onConnectError(msg.what);
                break;
            case 110:
                onConnectError(msg.what);
                break;
            case 117:
                sendPairRequest();
                break;
            case 101:
                onConnectError(msg.what);
                break;
            case 107:
                onConnectError(msg.what);
                break;
            case 114:
                onConnectError(msg.what);
                break;
        }
        return false;
    }

    /**
     * Unlike stopConfig, also stops watching link status; neither method notifies waiting
     * callbacks.
     */
    public void destroy() {
        connectStatus.set(STATUS_DISCONNECTED);
        handler.removeCallbacksAndMessages(null);
        BleClient.getInstance().getClient().disconnect(pairBean.address);
        BleClient.getInstance().getClient().unregisterConnectStatusListener(pairBean.address, connectStatusListener);
    }

    public void stopConfig() {
        connectStatus.set(STATUS_DISCONNECTED);
        handler.removeCallbacksAndMessages(null);
        BleClient.getInstance().getClient().disconnect(pairBean.address);
    }

    /**
     * Touches only the status; the link, queued messages and callbacks stay as they are.
     */
    public void resetConnectState() {
        connectStatus.set(STATUS_IDLE);
    }

    /**
     * Writes to logcat and to DebugLogger under the device address.
     */
    public void log(String msg) {
        L.i(TAG, "Log[" + msg + "]");
        DebugLogger.INSTANCE.log(pairBean.address, msg);
    }

    /**
     * The subscription result arrives in notifyResponse.onResponse.
     */
    private void registerNotify() {
        BleClient.getInstance().getClient().notify(pairBean.address, BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTER_UUID, notifyResponse);
    }

    /**
     * Invoked from the handler on message 211, after a CONNECTED link is reported lost.
     */
    public abstract void onDeviceReady();

    /**
     * Parses the server-issued key string; an empty one gives a zero-length array.
     */
    private byte[] readServerSecretKey() {
        log("getSecretKey1() called");
        if (!TextUtils.isEmpty(pairBean.serverAuthKey)) {
            return CryptoUtils.parseKeyBytes(pairBean.serverAuthKey);
        }
        return new byte[0];
    }

    /**
     * Needs both the login key and the srand from the device info reply. It digests the login key
     * bytes followed by srand, and returns an empty array if either is missing.
     */
    public byte[] getLoginSessionKey() {
        log("[secretKey]getSecretKey5");
        if (!TextUtils.isEmpty(pairBean.loginKey) && pairBean.srand != null) {
            return PacketBuilder.digestOrRandom(
                    ByteUtils3.concat2(CryptoUtils.stringToBytes(pairBean.loginKey), pairBean.srand));
        }
        return new byte[0];
    }

    /**
     * The base key depends on newAuthKey: the parsed server key, or a digest of the device's
     * authKey string bytes. The result is a digest of that base followed by srand, or an empty
     * array until the device info reply has supplied srand and authKey.
     */
    private byte[] getSessionSecretKey() {
        log("getSecretKey2() called");
        if (pairBean.srand != null && pairBean.authKey != null) {
            byte[] authKey = pairBean.newAuthKey ? readServerSecretKey() : PacketBuilder.digestOrRandom(pairBean.authKey.getBytes());
            return PacketBuilder.digestOrRandom(ByteUtils3.concat2(authKey, pairBean.srand));
        }
        return new byte[0];
    }

    private byte[] getEmptySecretKey() {
        log("[secretKey]getSecretKey3");
        return new byte[0];
    }

    /**
     * Digest of the login key bytes, or an empty array when no login key is set.
     */
    private byte[] getLoginSecretKey() {
        log("[secretKey]getSecretKey4");
        if (TextUtils.isEmpty(pairBean.loginKey)) {
            return new byte[0];
        }
        return PacketBuilder.digestOrRandom(CryptoUtils.stringToBytes(pairBean.loginKey));
    }

    /**
     * Flags 1 to 5 match the security flags used in this class: 1 for the server key command, 2
     * and 5 for the pair request, and 4 for the login key command. Any other flag returns null
     * rather than an empty array.
     */
    @Override
    public byte[] getSecretKey(int flag) {
        switch (flag) {
            case 1:
                return readServerSecretKey();
            case 2:
                return getSessionSecretKey();
            case 3:
                return getEmptySecretKey();
            case 4:
                return getLoginSecretKey();
            case 5:
                return getLoginSessionKey();
        }
        return null;
    }

    /**
     * Sets CONNECTED before invoking callbacks, then calls each callback once on a snapshot and
     * empties the list; a caller must register again to hear about a later connect.
     */
    private void notifyConnectSuccess() {
        log("notifyConnectSuccess , connectCallbacks size = " + connectCallbacks.size());
        lastConnectTime = System.currentTimeMillis();
        connectStatus.set(STATUS_CONNECTED);

        List<ConnectCallback> old;
        synchronized (connectCallbacks) {
            old = new ArrayList<>(connectCallbacks);
            for (ConnectCallback callback : old) {
                callback.onConnectSuccess();
            }
            old.clear();
            connectCallbacks.clear();
        }

    }

    /**
     * Empties the list before invoking callbacks, so a callback that re-registers from
     * onConnectFailed stays registered for the next attempt.
     */
    private void notifyConnectError(int reason) {
        log("notifyConnectError() called with: code = [" + reason + "], msg = [" + ErrorCodes.getMessage(reason) + "], disconnect address = " + pairBean.address);
        connectStatus.set(STATUS_DISCONNECTED);
        List<ConnectCallback> old;
        synchronized (connectCallbacks) {
            old = new ArrayList<>(connectCallbacks);
            connectCallbacks.clear();
            for (ConnectCallback callback : old) {
                callback.onConnectFailed(reason, ErrorCodes.getMessage(reason));
            }
            old.clear();
        }

    }

    /**
     * Disconnects the link first, then fails all waiting callbacks.
     */
    private void onConnectError(int reason) {
        L.d(TAG, "onConnectError() called with: code = [" + reason + "], disconnect address = " + pairBean.address);
        BleClient.getInstance().getClient().disconnect(pairBean.address);
        notifyConnectError(reason);
    }

    /**
     * Code 0 is the device info reply, which fills pairBean and triggers the pair request (117).
     * Code 1 is the pair result. Every other code goes to the subclass.
     */
    private void dealWithResponse(Ret ret) {
        switch (ret.code) {
            case 0:
                // A failed reply, or one that is not a DeviceInfoRep, ends the attempt with 101.
                if (!ret.reps.success() || ret.reps instanceof DeviceInfoRep == false) {
                    handler.sendEmptyMessage(101);
                    return;
                }
                DeviceInfoRep deviceInfoRep = (DeviceInfoRep) ret.reps;
                pairBean.dv = deviceInfoRep.deviceVersion;
                pairBean.pv = deviceInfoRep.protocolVersion;
                pairBean.srand = deviceInfoRep.srand;
                pairBean.authKey = deviceInfoRep.authKey;
                pairBean.oldDevId = deviceInfoRep.devId;
                pairBean.newAuthKey = deviceInfoRep.newAuthKey;

                if (pairBean.isNoConfig()) {
                    handler.sendEmptyMessage(117);
                } else {
                    handler.sendEmptyMessage(117);
                }
                break;
            case 1:
                // A failed or non-PairRep pair reply is logged and fails with 101.
                if (!ret.reps.success() || ret.reps instanceof PairRep == false) {
                    L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
                    handler.sendEmptyMessage(101);
                } else {
                    PairRep pairRep = (PairRep) ret.reps;
                    // Only a true bindStatus marks the device paired and completes with 108; false
                    // ends with 107.
                    if (pairRep.bindStatus) {
                        L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        pairBean.isPaired = true;
                        handler.sendEmptyMessage(108);
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        handler.sendEmptyMessage(107);
                    }
                }
                break;
            default:
                onRetReceived(ret);
                break;
        }
    }

    /**
     * An unconfigured device first fetches its key from the server by uuid. Otherwise an empty
     * command is sent under the login key with flag 4 and no IV. Either command's reply comes back
     * as code 0 in dealWithResponse.
     */
    private void requestAuthKey() {
        if (pairBean.isNoConfig()) {
            configError = null;
            authKeyApi.getAuthKey(pairBean.uuid, new Business.ResultListener<AuthKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    log("[getAuthKey]onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    // Clears any earlier server key, then fails with 110.
                    pairBean.serverAuthKey = "";
                    handler.sendEmptyMessage(110);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean data, String s2) {
                    log("onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + data + "], s2 = [" + s2 + "]");
                    // A result arriving after the attempt left CONFIG_ING, for example after
                    // stopConfig, is ignored.
                    if (connectStatus.get() != STATUS_CONFIG_ING) {
                        return;
                    }
                    if (!TextUtils.isEmpty(data.getErrorCode())) {
                        configError = new ConfigErrorBean();
                        // Falls back to the local uuid when the server gives no device id, then
                        // fails with 114.
                        configError.devId = TextUtils.isEmpty(data.getDevId()) ? pairBean.uuid : data.getDevId();
                        configError.errorCode = data.getErrorCode();
                        configError.errorMsg = data.getErrorMsg();
                        configError.iconUrl = data.getIconUrl();
                        configError.name = data.getName();
                        handler.sendEmptyMessage(114);
                    } else {
                        // Stored first because readServerSecretKey reads this field; the command
                        // uses flag 1 and takes its IV from the server's random value.
                        pairBean.serverAuthKey = data.encryptedAuthKey;
                        sendCommand(readServerSecretKey(), CryptoUtils.parseKeyBytes(data.random), 1);
                    }
                }
            });
        } else {
            sendCommand(getLoginSecretKey(), null, 4);
        }
    }

    /**
     * Builds the pair payload as an id block, then a local key block, then a device id block, and
     * encrypts it according to whether the device is still unconfigured.
     */
    private void sendPairRequest() {
        byte[] localKeyBytes;
        byte[] devIdBytes;
        byte[] cidBytes;
        // A 20-character uuid is decoded and padded with 0xFF up to 16 bytes: a 15-byte result
        // gets one 0xFF, while 16 bytes or more are left as they are. Any other length is sent as
        // its string bytes.
        if (pairBean.uuid.length() == 20) {
            cidBytes = BytesUtil.decodeUuid(pairBean.uuid);
            // pad the id up to 16 bytes with 0xFF
            int reserve = 16 - cidBytes.length;
            if (reserve > 0) {
                byte[] prepareCid = new byte[reserve];
                Arrays.fill(prepareCid, (byte) 0xFF);
                cidBytes = ByteUtils3.concat2(cidBytes, prepareCid);
            }
        } else {
            String cidStr = pairBean.uuid;
            byte[] cidBufBytes = CryptoUtils.stringToBytes(cidStr);
            cidBytes = cidBufBytes;
        }

        // An unconfigured device sends 6 and 22 zero bytes in place of the local key and device
        // id.
        if (pairBean.isNoConfig()) {
            localKeyBytes = new byte[6];
            devIdBytes = new byte[22];
            Arrays.fill(localKeyBytes, (byte) 0);
            Arrays.fill(devIdBytes, (byte) 0);
        } else {
            localKeyBytes = CryptoUtils.stringToBytes(pairBean.loginKey);
            devIdBytes = CryptoUtils.stringToBytes(pairBean.devId);
        }
        List<byte[]> list = new ArrayList<>();
        list.add(cidBytes);
        list.add(localKeyBytes);
        list.add(devIdBytes);
        byte[] params = ByteUtils3.concatAll(list);
        // If concatenation yields null, nothing is sent and no message is posted.
        if (params == null) {
            return;
        }

        XRequest request;
        // The unconfigured path encrypts with the session key and flag 2; the configured path uses
        // the login session key and flag 5. The device answers with a code 1 reply.
        if (pairBean.isNoConfig()) {
            request = SdkHelper.newPayloadBuilder(0, 1, params)
                    .setInputLength(params.length)
                    .setSecretKey(getSessionSecretKey())
                    .setSecurityFlag(2)
                    .setResponse(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            SdkHelper.logError(e, new StringBuilder("onError: "), TAG);
                        }
                    }).build();
        } else {
            request = SdkHelper.newPayloadBuilder(0, 1, params)
                    .setInputLength(params.length)
                    .setSecretKey(getLoginSessionKey())
                    .setSecurityFlag(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            SdkHelper.logError(e, new StringBuilder("onError: "), TAG);
                        }
                    }).build();
        }
        sendRequest(request);
    }

    /**
     * Sends a command with an empty payload, ack 0 and code 0, using the caller's key, IV and
     * flag.
     */
    private void sendCommand(byte[] key, byte[] iv, int flag) {
        XRequest request = new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(0)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(key)
                .setIv(iv)
                .setSecurityFlag(flag)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        SdkHelper.logError(e, new StringBuilder("onError: "), TAG);
                    }
                }).build();
        sendRequest(request);
    }

    /**
     * The default write target is filled in only when no service UUID is set. The request is then
     * queued on the writer thread, which writes it later.
     */
    public void sendRequest(XRequest request) {
        if (request.getServiceUuid() == null) {
            request.setServiceUuid(BleUuids.SERVICE_UUID);
            request.setCharacterUuid(BleUuids.WRITE_CHARACTER_UUID);
        }
        frameSender.addRequest(request);
    }


    /**
     * Each registered callback gets exactly one of these calls per outcome and is then removed
     * from the list.
     */
    public interface ConnectCallback {
        /**
         * 配网成功
         */
        void onConnectSuccess();

        /**
         * 配网失败
         *
         * @param errorCode 失败原因
         */
        void onConnectFailed(int errorCode, String msg);
    }
}
