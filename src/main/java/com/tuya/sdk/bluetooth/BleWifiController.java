/*
 * Pairs a BLE device onto Wi-Fi and afterwards carries its encrypted BLE control traffic: data
 * points, unbind and reset, time sync, raw transfer data and network status.
 * connectOrRegisterDevice arms a timeout and calls startConfig. On connect, a no-config pairing
 * sends the Wi-Fi credentials (command 33) and waits for the device's answer in onRetReceived. It
 * then polls the cloud with the token in queryConfigResult until the device is online, fetches it
 * and reports success; any other pairing reports success as soon as the link is up. Progress lives
 * in mConfigStatus, and each step is posted as a numbered message on the shared handler and
 * dispatched by handleMessage; notifyConfigError and notifyConfigSuccess both drop all pending
 * messages, so no step outlives the session.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.ble.core.analysis.BleWifiStatHelper;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds on BaseWifiBleConnect, which supplies the handler, pairBean, authKeyApi and sendRequest.
 * Many BleActivator operations are implemented here as no-ops or as immediate failures.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleWifiController extends BaseWifiBleConnect implements BleActivator {

    /**
     * Time allowed for the whole pairing, 100 000 ms (100 s). connectOrRegisterDevice posts
     * message 111 after this delay, and handleMessage treats 111 as an error unless success or
     * failure has already cleared the handler.
     */
    public static final long CONFIG_TIMEOUT = 100000L;

    /**
     * States move IDLE to CONNECTING for a normal connect, or IDLE to CONFIGURING, SENDING_WIFI,
     * WAIT_RESULT for a no-config pairing, and end in SUCCESS or FAILURE. isConfigDone treats
     * SUCCESS and FAILURE as final; isInConfig counts CONNECTING, CONFIGURING and WAIT_RESULT but
     * not SENDING_WIFI.
     */
    public static final int STATUS_IDLE = 10;
    public static final int STATUS_CONNECTING = 11;
    public static final int STATUS_SUCCESS = 12;
    public static final int STATUS_FAILURE = 13;
    public static final int STATUS_WAIT_RESULT = 14;
    public static final int STATUS_SENDING_WIFI = 15;
    public static final int STATUS_CONFIGURING = 16;

    public static final String TAG = "tyble_WifiV2Controller";
    /**
     * RETRY_DELAY (2 s) spaces cloud polls (message 403) after a failed query, an offline or
     * missing device, or a failed device fetch. WAIT_RESULT_DELAY (4 s) is the pause before the
     * first poll once the credentials are accepted.
     */
    public static final long RETRY_DELAY = 2000L;
    public static final long WAIT_RESULT_DELAY = 4000L;

    /**
     * Listener lists are copy-on-write, so add and remove are allowed while a notification loop is
     * running on another thread.
     */
    public final List<BleConfigListener> mConfigListeners = new CopyOnWriteArrayList<>();
    public final List<OnBleDataTransferListener> mTransferListeners = new CopyOnWriteArrayList<>();

    /**
     * Filled from pairBean.params by startConfig for a no-config pairing and sent by
     * sendWifiCredentials. mToken is also the key for the statistics events, and queryConfigResult
     * shortens it for the cloud query.
     */
    public String mToken = "";
    public String mPassword = "";
    public String mMac = "";

    public String mSsid = "";

    /**
     * current mConfigStatus, one of the STATUS_* values
     */
    public int mConfigStatus = STATUS_IDLE;

    /**
     * set true once the device has reported its wifi config result
     */
    public boolean mConfigResultReceived = false;
    /**
     * true while a wifi config statistics record is open
     */
    public boolean mStatRecording = false;
    /**
     * start time of the wifi config, in milliseconds
     */
    public long mConfigStartTime = 0L;

    /**
     * error code of the last failed token query
     */
    public String mTokenErrorCode = null;

    /**
     * -1 until the device reports network status (command 30). It is reset to -1 by each
     * startConfig and is handed to mDpsUpdater as its upload mode.
     */
    public int mNetStatus = -1;

    /**
     * Shares the controller's handler. It is bound to the device address and id in
     * notifyConfigSuccess and receives every data-point report accepted in onRetReceived.
     */
    public BleDpsUpdater mDpsUpdater = new BleDpsUpdater(handler);



    /**
     * Ends a session as failed. Clearing the handler first cancels the timeout and any queued
     * poll, so nothing fires after the failure. The statistics record is closed at most once, and
     * carries the last token-query error code when there is one. Every config listener gets the
     * error, and configError is cleared only after they have all received it.
     */
    private void notifyConfigError(final int code, final String parse) {

        log("notifyConfigError() called with: code = [" + code + "], disconnect address = " + pairBean.address);

        handler.removeCallbacksAndMessages(null);

        mConfigStatus = STATUS_FAILURE;

        // mStatRecording is switched off before the record is closed. A second failure in the same
        // session, for example stopConfig followed by destroy, therefore does not close the record
        // twice.
        if (mStatRecording) {
            mStatRecording = false;
            if (StringUtils.isNotBlank(mTokenErrorCode)) {
                BleWifiStatHelper.INSTANCE.endBleWifiConfigRecord(false, ErrorCodes.getErrorName(code), mTokenErrorCode);
            } else {
                BleWifiStatHelper.INSTANCE.endBleWifiConfigRecord(false, ErrorCodes.getErrorName(code));
            }
            BleWifiStatHelper.INSTANCE.onConfigStatEventFailure(mToken, ErrorCodes.getErrorName(code), true);
        }

        // Listeners are called on a snapshot. One that registers another listener during the
        // callback does not see the new listener called in this round.
        synchronized (mConfigListeners) {
            ArrayList<BleConfigListener> copy = new ArrayList<>(mConfigListeners);
            for (BleConfigListener configListener : copy) {
                configListener.onConfigError(pairBean.devId, pairBean.uuid, pairBean.devName, pairBean.isForce, code, parse, configError);
            }
            copy.clear();
        }

        this.configError = null;
    }


    /**
     * A SUCCESS state is downgraded to FAILURE once the GATT link is down. It then stays FAILURE
     * until a later notifyConfigSuccess sets it back.
     */
    @Override
    public boolean isPaired() {
        if (mConfigStatus == STATUS_SUCCESS) {
            if (!isGattConnected()) {
                mConfigStatus = STATUS_FAILURE;
            }
        }
        return mConfigStatus == STATUS_SUCCESS;
    }


    /**
     * DpRequestFactory turns the dps string into parallel id, type and value lists, and
     * PacketBuilder packs them into one payload. The payload goes out as command 2, encrypted with
     * the login session key under security flag 5. The callback learns only whether the command
     * was delivered; the device's own reply arrives later in onRetReceived under code 2 and is
     * only logged. iControlCallback must not be null, because it is called directly.
     */
    @Override
    public void sendDps(String devId, String dps, IResultCallback iControlCallback) {
        L.d(TAG, "sendDps() called with: devId = [" + devId + "], dps = [" + dps + "], iControlCallback = [" + iControlCallback + "]");
        log("[publish] dps = " + dps);

        DpRequestFactory.DpRequestBatch request = DpRequestFactory.parseDpRequest(2, devId, dps);

        // A request with no ids, or with any list missing, is rejected before anything is sent.
        if (request.ids == null || request.types == null || request.packages == null || request.ids.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            log("[publish]no dps or dps is invalid");
            iControlCallback.onError("error", "no dps or dps is invalid");
            return;
        }

        byte[] payload = PacketBuilder.buildPackets(request.ids, request.types, request.packages);
        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(2)
                .setInput(payload)
                .setInputLength(payload.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        log("[publish] onCommandSuccess ");
                        iControlCallback.onSuccess();
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                        log("[publish] error " + error.getMessage());
                        iControlCallback.onError("error", error.getMessage());
                    }
                })
                .build());

        // The activity time is stamped when the request is queued, not when it is acknowledged.
        // activeValue returns it.
        lastConnectTime = System.currentTimeMillis();
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    @Override
    public void queryDps(List<String> dpIds, IResultCallback callback) {
        // not support
    }


    /**
     * Null and duplicate listeners are ignored, so a listener is notified at most once per event.
     */
    @Override
    public void registerBleConfigListener(BleConfigListener listener) {
        if (listener != null && !mConfigListeners.contains(listener)) {
            mConfigListeners.add(listener);
        }
    }


    /**
     * Re-entry is blocked only while CONNECTING or WAIT_RESULT; a call in any other state restarts
     * the pairing. The handler must be cleared before the timeout is posted, otherwise the fresh
     * timeout would be removed with the old messages.
     */
    @Override
    public void connectOrRegisterDevice() {
        log("connectDevice() called " + this + ",address = " + pairBean.address);

        if (mConfigStatus == STATUS_CONNECTING || mConfigStatus == STATUS_WAIT_RESULT) {
            L.w(TAG, "connectOrRegisterDevice: already in connecting mConfigStatus = " + mConfigStatus);
            return;
        }

        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(111, CONFIG_TIMEOUT);

        startConfig();
    }


    /**
     * Marks the session successful. Clearing the handler cancels the timeout and any pending poll.
     * Duration is (int)(now - start) / 1000, whole seconds rounded down: 45 300 ms gives 45. The
     * statistics record is open only in a no-config pairing, where startConfig has already set
     * mConfigStartTime. Listeners receive the device bean looked up by pairBean.devId.
     */
    private void notifyConfigSuccess() {
        log("notifyConfigSuccess , listener size = " + mConfigListeners.size());
        this.lastConnectTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        mConfigStatus = STATUS_SUCCESS;

        mDpsUpdater.bindDevice(pairBean.address, pairBean.devId);
        if (mStatRecording) {
            mStatRecording = false;
            BleWifiStatHelper.INSTANCE.endBleWifiConfigRecord(true, "");
            int duration = (int) (System.currentTimeMillis() - mConfigStartTime) / 1000;
            BleWifiStatHelper.INSTANCE.onConfigStatEventSuccess(mToken, duration, true);
        }
        synchronized (mConfigListeners) {
            ArrayList<BleConfigListener> copy = new ArrayList<>(mConfigListeners);
            for (BleConfigListener configListener : copy) {
                configListener.onConfigSuccess(pairBean.uuid, ModuleBusiness.INSTANCE.getDeviceBean(pairBean.devId));
            }
            copy.clear();
        }
    }


    /**
     * Removes only the 111 timeout; other queued messages stay pending. The state becomes FAILURE,
     * and listeners get onDisconnect with false as the last argument.
     */
    private void notifyDisconnect() {
        L.d(TAG, "notifyDisconnect() called size = " + mConfigListeners.size());
        log("notifyDisconnect() called size = " + mConfigListeners.size());

        handler.removeMessages(111);
        mConfigStatus = STATUS_FAILURE;

        synchronized (mConfigListeners) {
            ArrayList<BleConfigListener> copy = new ArrayList<>(mConfigListeners);
            for (BleConfigListener configListener : copy) {
                configListener.onDisconnect(pairBean.devId, pairBean.uuid, pairBean.devName, false);
            }
            copy.clear();
        }
    }


    // polls the cloud with the token until the device shows up online
    private void queryConfigResult() {
        // Cleared at the start of every poll, so only the most recent failed query is attached to
        // a failure record.
        mTokenErrorCode = null;
        // A token of 10 or more characters is cut to characters 2 through 9. For example,
        // "AB12345678CD" becomes "12345678". A shorter token is sent whole.
        String token = mToken.length() >= 10 ? mToken.substring(2, 10) : mToken;
        authKeyApi.getDeviceListToken(token, new Business.ResultListener<ConfigDevResp>() {
            @Override
            public void onFailure(BusinessResponse response, ConfigDevResp devResp, String apiName) {
                // Once the session has finished, late replies are dropped, so a reply arriving
                // after a timeout or stopConfig cannot restart polling.
                if (isConfigDone()) {
                    return;
                }
                BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("token");
                mTokenErrorCode = response.getErrorCode();
                // An "EXPIRE" error ends the pairing through message 406, which handleMessage
                // treats as an error. Any other error retries after 2 s.
                if (!TextUtils.equals(response.getErrorCode(), "EXPIRE")) {
                    handler.sendEmptyMessageDelayed(403, RETRY_DELAY);
                } else {
                    handler.sendEmptyMessage(406);
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ConfigDevResp devResp, String apiName) {
                if (isConfigDone()) {
                    return;
                }
                // A null list counts as empty, which means another poll in 2 s. Only the first
                // successful device is checked: online moves on to fetching it, offline polls
                // again.
                List<GwDevResp> successDevices = devResp.getSuccessDevices();
                if (successDevices == null) {
                    successDevices = new ArrayList<>();
                }
                log("onSuccess: devResps size= " + successDevices.size());
                if (successDevices.size() > 0) {
                    if (successDevices.get(0).isOnline) {
                        log("onSuccess: isOnline = true");
                        queryAndUpdateDevice(successDevices.get(0).getId());
                    } else {
                        BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("online");
                        handler.sendEmptyMessageDelayed(403, RETRY_DELAY);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(403, RETRY_DELAY);
                }
            }
        });
    }


    /**
     * Begins a new attempt. A no-config pairing takes ssid, password, token and mac from
     * pairBean.params, opens a statistics record and enters CONFIGURING; any other pairing enters
     * CONNECTING. Each param is cast to String, so a value of another type throws here.
     */
    private void startConfig() {
        resetConnectState();
        mStatRecording = false;

        if (pairBean.isNoConfig()) {
            mConfigStatus = STATUS_CONFIGURING;
            mStatRecording = true;
            String ssid = "";
            String password = "";
            String token = "";
            String mac = "";
            if (pairBean.params != null) {
                ssid = (String) pairBean.params.get("ssid");
                password = (String) pairBean.params.get("password");
                token = (String) pairBean.params.get("token");
                mac = (String) pairBean.params.get("mac");
            }

            // Without a token the pairing fails at once through message 400, and no connect
            // callback is registered.
            if (TextUtils.isEmpty(token)) {
                handler.sendEmptyMessage(400);
                return;
            }

            mToken = token;
            mSsid = ssid;
            // A null password is stored as "", while ssid and mac are kept as read.
            mPassword = (password != null) ? password : "";
            mMac = mac;

            mConfigStartTime = System.currentTimeMillis();
            BleWifiStatHelper.INSTANCE.startBleWifiConfigRecord(mToken, true);
            BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("token");
            BleWifiStatHelper.INSTANCE.onConfigStatEventStart(mToken, true);
        } else {
            mConfigStatus = STATUS_CONNECTING;
        }

        // Net status and the result flag are reset for each attempt, so values from an earlier
        // session cannot carry over.
        mNetStatus = -1;
        mConfigResultReceived  = false;

        // On connect failure the session ends with the given code. On success, a no-config pairing
        // sends its credentials through message 407; any other pairing reports success first and
        // then asks for the device status (command 3).
        addConnectCallback(new BaseWifiBleConnect.ConnectCallback() {
            @Override
            public void onConnectFailed(int code, String path) {
                L.d(TAG, "onConnectFail() called with: msg = [" + path + "]");
                notifyConfigError(code, path);
            }

            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess() called");
                if (pairBean.isNoConfig()) {
                    handler.sendEmptyMessage(407);
                } else {
                    notifyConfigSuccess();
                    sendStatusQuery();
                }
            }
        });
    }

    // Sends ssid, password, token and optional mac to the device

    private void sendWifiCredentials() {
        // The credentials go out as a JSON object with the keys ssid, pwd and token, plus mac only
        // when one is set, followed by one 0 byte. Key order follows the HashMap. The message uses
        // command 33 with getSecretKey(2) and security flag 2 rather than the login session key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ssid", mSsid);
        params.put("pwd", mPassword);
        params.put("token", mToken);

        if (!TextUtils.isEmpty(mMac)) {
            params.put("mac", mMac);
        }

        byte[] params2 = ByteUtils3.concat2(ByteConverter.toBytes(JSON.toJSONString(params)), new byte[]{0});

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(33)
                .setInput(params2)
                .setInputLength(params2.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        // The write being acknowledged starts the wait for the result. A send
                        // error is only logged, so the pairing then ends only at the 100 s
                        // timeout.
                        startResultWaitFor();
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * Sends command 3 with an empty payload. The device's answer reaches onRetReceived under code
     * 3 and is only logged there.
     */
    private void sendStatusQuery() {
        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(3)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    // Acknowledges the config result reported by the device

    private void sendConfigAck() {
        // Acknowledges the device's result report with a single 0 byte under command 34. It uses
        // the same key and security flag as the credentials.
        byte[] payload = new byte[]{0};

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(34)
                .setInput(payload)
                .setInputLength(payload.length)
                .setSecretKey(getSecretKey(2))
                .setSecurityFlag(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * Called both when the credential write is acknowledged and when the device confirms the
     * credentials (message 401). Removing any pending 403 first leaves exactly one poll, scheduled
     * 4 s after the latest call.
     */
    private void startResultWaitFor() {
        mConfigStatus = STATUS_WAIT_RESULT;
        handler.removeMessages(403);
        handler.sendEmptyMessageDelayed(403, WAIT_RESULT_DELAY);
    }

    /**
     * True once the session has succeeded or failed. Asynchronous callbacks use it to drop results
     * that arrive too late.
     */
    private boolean isConfigDone() {
        return mConfigStatus == STATUS_SUCCESS || mConfigStatus == STATUS_FAILURE;
    }

    /**
     * Fetches the device the cloud reported as online and copies its id and name into pairBean.
     * The login key is the first 6 characters of localKey: "abcdef123456" becomes "abcdef", and a
     * shorter or null key is kept as is. The method then updates the gateway location, announces
     * the device to the current home and posts 405, which reports success. If the fetch fails,
     * polling resumes after 2 s.
     */
    private void queryAndUpdateDevice(final String devId) {
        BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("update_device");

        ModuleBusiness.INSTANCE.queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean device) {
                if (isConfigDone()) {
                    return;
                }

                pairBean.devId = device.devId;
                pairBean.devName = device.name;

                String loginKey = device.localKey;
                if (loginKey != null && loginKey.length() >= 6) {
                    loginKey = loginKey.substring(0, 6);
                }

                pairBean.loginKey = loginKey;
                authKeyApi.updateGwLocation(pairBean.devId);

                // Notify device addition

                ConfigEventSender.notifyDeviceAdded(TuyaBleManager.INSTANCE.getHomeId(), pairBean.devId);

                handler.sendEmptyMessage(405);
            }

            @Override
            public void onError(String errorCode, String message) {
                if (isConfigDone()) {
                    return;
                }

                BleWifiStatHelper.INSTANCE.traceBleWifiConfigRecord("update_device_failure");
                handler.sendEmptyMessageDelayed(403, RETRY_DELAY);
            }
        });
    }

    /**
     * Both are no-ops; pairing is started through connectOrRegisterDevice.
     */
    @Override
    public void activator() {
        // no op
    }

    @Override
    public void stopActivator() {
        // no op
    }

    /**
     * Listeners passed here are dropped. Only registerBleConfigListener stores config listeners.
     */
    @Override
    public void registerBleActivatorListener(BleConfigListener listener) {
        // not support
    }


    @Override
    public void unregisterOnPreConnectListener(PreConnectListener listener) {
        // not support
    }

    @Override
    public void registerOnMultiModeDevStatusListener(MultiModeStatusListener listener) {
        // not support
    }


    @Override
    public void unregisterOnMultiModeDevStatusListener(MultiModeStatusListener listener) {
        // not support
    }


    /**
     * Fails at once with -1 and does not open a channel.
     */
    @Override
    public void startDataChannel(DataChannelListener dataChannelListener) {
        dataChannelListener.onFail(-1, "not support");
    }

    @Override
    public void stopDataChannel() {
        // no op.
    }


    @Override
    public void registerOnPreConnectListener(PreConnectListener listener) {
        // not support
    }

    /**
     * Neither channel method does anything, and their callbacks are never called.
     */
    @Override
    public void sendChannel(int channel, Map<String, Object> params, ChannelSendCallback callback) {
        // not support
    }

    @Override
    public void revChannel(int channel, Map<String, Object> params, ChannelRevListener revListener) {
        // not support
    }


    /**
     * noConfig and forceBind are not passed on. The remaining arguments go to bindDevice in the
     * same order.
     */
    @Override
    public void setInfo(
            boolean noConfig,
            boolean forceBind,
            String devName, int deviceType,
            String productId, String uuid, String address,
            String confirmCode, String authKey,
            boolean add,
            boolean register,
            Map<String, Object> bindParams
    ) {
        super.bindDevice(devName, deviceType, productId, uuid, address, confirmCode, authKey, add, register, bindParams);
    }


    /**
     * Controller beans are ignored on both set and update.
     */
    @Override
    public void setControllerBean(ControllerBean controllerBean) {
        // not support.
    }

    @Override
    public void updateControllerBean(ControllerBean controllerBean) {
        // not support.
    }


    /**
     * The base class stops first. The session then fails with code 113, which clears the handler,
     * closes any statistics record and informs the listeners.
     */
    @Override
    public void stopConfig() {
        super.stopConfig();
        notifyConfigError(113, ErrorCodes.getErrorMessage(113));
    }

    @Override
    public void disconnectDevice() {
        // Only CONFIGURING is protected. In SENDING_WIFI or WAIT_RESULT, message 207 is still
        // posted and is handled by the base class through handleMessage's default branch.
        if (mConfigStatus == STATUS_CONFIGURING) {
            // ignored while pairing is in progress
            return;
        }

        handler.sendEmptyMessage(207);
    }


    @Override
    public String getDeviceId() {
        return pairBean.devId;
    }

    @Override
    public int getDeviceType() {
        return pairBean.deviceType;
    }

    @Override
    public String getTag() {
        return pairBean.devName;
    }

    /**
     * The time of the last data-point send or the last successful pairing, in milliseconds.
     */
    @Override
    public long activeValue() {
        return lastConnectTime;
    }

    /**
     * SENDING_WIFI is not counted, so a session in that state reports false.
     */
    @Override
    public boolean isInConfig() {
        return mConfigStatus == STATUS_CONNECTING
                || mConfigStatus == STATUS_CONFIGURING
                || mConfigStatus == STATUS_WAIT_RESULT;
    }

    /**
     * For a pairing that is not no-config, every call reports a disconnect. For a no-config
     * pairing, the method acts only while waiting for the result and before the device has
     * reported it; it registers a callback that drops the link if, by the time the reconnect
     * succeeds, the state has moved on from WAIT_RESULT.
     */
    @Override
    public void onDeviceReady() {
        log("disconnectAfterConnected() called mConfigStatus = " + mConfigStatus);
        if (!pairBean.isNoConfig()) {
            notifyDisconnect();
            return;
        }

        if (mConfigStatus != STATUS_WAIT_RESULT || mConfigResultReceived) {
            return;
        }

        addConnectCallback(new BaseWifiBleConnect.ConnectCallback() {
            @Override
            public void onConnectFailed(int code, String path) {
                L.d(TAG, "onConnectFail() called with: msg = [" + path + "]");
            }

            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess:  mConfigStatus =  " + mConfigStatus);
                if (mConfigStatus != STATUS_WAIT_RESULT) {
                    BleOperatorManager.getInstance().getBleOperator().disconnect(pairBean.address);
                }
            }
        });
    }

    @Override
    public void preConnect() {
        // no op.
    }

    @Override
    public void connect() {
        // no op.
    }

    /**
     * The base class is torn down first, and then listeners get error code 1. Reset and unbind
     * call this after their reply, so listeners see that error after a successful reset or unbind
     * too.
     */
    @Override
    public void destroy() {
        super.destroy();
        notifyConfigError(1, ErrorCodes.getErrorMessage(1));
    }

    @Override
    public String getDeviceUuid() {
        return pairBean.uuid;
    }

    @Override
    public void resetFactory(final IResultCallback iControlCallback) {
        L.d(TAG, "resetFactory() called with: iControlCallback = [" + iControlCallback + "]");

        // Refused while CONFIGURING, and the callback is told why.
        if (mConfigStatus == STATUS_CONFIGURING) {
            iControlCallback.onError("error", "device is Pairing");
            return;
        }

        // Sends command 6 with an empty payload. When the command is acknowledged, the caller
        // hears success first and the controller is destroyed 1000 ms later. On an error, it is
        // destroyed at once. The device's own reply under code 6 is handled in onRetReceived.
        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(6)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        iControlCallback.onSuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                destroy();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                        iControlCallback.onError("error", error.getMessage());
                        destroy();
                    }
                })
                .build());
    }

    @Override
    public void unbindDevice(final IResultCallback iControlCallback) {
        if (mConfigStatus == STATUS_CONFIGURING) {
            iControlCallback.onError("error", "device is Pairing");
            return;
        }

        // Works like resetFactory but with command 5. In both cases the controller is destroyed
        // whether the command succeeds or fails.
        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(5)
                .setInput(new byte[]{})
                .setInputLength(0)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        iControlCallback.onSuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                destroy();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                        iControlCallback.onError("error", error.getMessage());
                        destroy();
                    }
                })
                .build());
    }

    /**
     * The RSSI arrives asynchronously and counts as valid only when the response code is 0. The
     * method itself always returns 0, and a null listener is allowed.
     */
    @Override
    public int requestRssi(final BleRssiListener listener) {
       BleOperatorManager.getInstance().getBleOperator().readRssi(pairBean.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (listener != null) {
                    listener.onResult(code == 0, data);
                }
            }
        });
       return 0;
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
        // The callback is optional and is used only to reject an empty or null payload.
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onError("error", "data is empty");
            }
            return;
        }

        // Sends the data as command 35 under the login session key. Beyond the empty-data check,
        // the callback is never told whether the send succeeded.
        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(0)
                .setCode(35)
                .setInput(data)
                .setInputLength(data.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        // Null and duplicate listeners are ignored.
        if (null != listener && !mTransferListeners.contains(listener)) {
            mTransferListeners.add(listener);
        }
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        if (null != listener) {
            mTransferListeners.remove(listener);
        }
    }

    /**
     * Fails at once with "-1"; listener must not be null.
     */
    @Override
    public void deviceFirmwareUpgrade(String uuid, int url, String str, final OnBleUpgradeListener listener) {
        listener.onFail("-1", "not support");
    }

    /**
     * Codes 111, 112, 400, 402, 406 and 409 to 414 end the session through onErrorPrint. Code 401
     * starts the wait, 403 polls the cloud, 407 sends the credentials, 405 reports success and 300
     * caches data points. Any other code is handed to the base class, whose return value is passed
     * on; codes handled here return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        log("handleMessage: msg.what = " + msg.what + ", codeMsg = " + ErrorCodes.getErrorMessage(msg.what));

        switch (msg.what) {
            case 111:
            case 112:
            case 400:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
                onErrorPrint(msg.what);
                break;

            case 401:
                startResultWaitFor();
                break;

            case 402:
                onErrorPrint(msg.what);
                break;

            case 403:
                queryConfigResult();
                break;

            case 407:
                // The state is set before the send, so onConnectSuccess paths and the status
                // checks see SENDING_WIFI while the write is in progress.
                mConfigStatus = STATUS_SENDING_WIFI;
                sendWifiCredentials();
                break;

            case 405:
                notifyConfigSuccess();
                break;

            case 406:
                onErrorPrint(msg.what);
                break;

            case 300:
                // msg.obj must be a Result, or the cast throws.
                cacheDps(String.valueOf(((Result) msg.obj).getObj()));
                break;

            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Empty strings and the empty object "{}" are not cached, so an existing cache entry for the
     * device is not overwritten with them.
     */
    private void cacheDps(String obj) {
        if (!TextUtils.isEmpty(obj) && !TextUtils.equals(obj, "{}")) {
            GroupDpsCache.setDps(pairBean.devId, obj);
        }
    }

    /**
     * Only clears the updater's device id cache.
     */
    @Override
    public void uploadCache() {
        mDpsUpdater.clearDeviceIdCache();
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return mDpsUpdater.getDpResponse();
    }

    @Override
    public int getDeviceNetStatus() {
        return mNetStatus;
    }


    @Override
    public void startDataChannel(String transferType, int connectTimeoutMs, DataChannelListener channelListener) {
        channelListener.onFail(205201, "FUNCTION_NOT_SUPPORT");
    }


    /**
     * Receives raw payloads from command 35. Null or empty data is dropped, and each listener gets
     * the same array from a snapshot of the list.
     */
    public void onTransferReceived(byte[] device) {
        if (device == null || device.length == 0) {
            return;
        }

        synchronized (mTransferListeners) {
            ArrayList<OnBleDataTransferListener> copy = new ArrayList<>(mTransferListeners);

            for (OnBleDataTransferListener listener : copy) {
                listener.onReceive(device);
            }
        }
    }

    /**
     * The BLE link is dropped before listeners are told, so they are notified after the disconnect
     * request has been issued.
     */
    private void onErrorPrint(int parse) {
        L.d(TAG, "onErrorPrint() called with: code = [" + parse + "], disconnect address = " + pairBean.address);
        BleOperatorManager.getInstance().getBleOperator().disconnect(pairBean.address);
        notifyConfigError(parse, ErrorCodes.getErrorMessage(parse));
    }

    /**
     * Routes each parsed device packet by command code. Every branch checks reps.success() before
     * the type check. A parse failure is only logged, except for code 33, which fails the pairing,
     * for report codes, which are answered with a negative ack, and for code 30, which is always
     * acked.
     */
    @Override
    public void onRetReceived(Ret ret) {
        L.w(TAG, "handlerBusinessRet: parse = " + ret);

        if (ret.code == 33) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO parse error " + ret);
                handler.sendEmptyMessage(402);
            } else if (ret.reps instanceof SendWiFiInfoRep) {
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);

                if (sendStatus) {
                    handler.sendEmptyMessage(401);
                } else { // 下发ssid密码失败
                    handler.sendEmptyMessage(402);
                }
            }
        } else if (ret.code == 34) {
            // Set before the parse check, so even a malformed result stops onDeviceReady from
            // re-arming its reconnect callback.
            mConfigResultReceived = true;

            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_CONFIG_RESULT parse error " + ret);
            } else if (ret.reps instanceof WiFiConfigResultRep) {
                int type = ((WiFiConfigResultRep) ret.reps).type;
                log("dealWithResponse: FUN_RECEIVE_CONFIG_RESULT type = " + type);
                sendConfigAck();

                // Types 1 to 6 map to codes 409 to 414, all of which end the pairing as errors.
                // Any other type posts nothing, so the cloud polling started by the wait carries
                // on.
                if (type == 1) {
                    handler.sendEmptyMessage(409);
                } else if (type == 2) {
                    handler.sendEmptyMessage(410);
                } else if (type == 3) {
                    handler.sendEmptyMessage(411);
                } else if (type == 4) {
                    handler.sendEmptyMessage(412);
                } else if (type == 5) {
                    handler.sendEmptyMessage(413);
                } else if (type == 6) {
                    handler.sendEmptyMessage(414);
                }
            }
        } else if (ret.code == 5) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_UNBIND parse error " + ret);
            } else if (ret.reps instanceof UnbindRep) {
                boolean unbindRet = ((UnbindRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                // Message 112 goes through onErrorPrint, so a confirmed unbind also drops the link
                // and notifies listeners with that code before the outcome is tracked.
                handler.sendEmptyMessage(112);

                if (unbindRet) {
                    reportUnbindResult(true, "");
                } else {
                    reportUnbindResult(false, "unbindRet = " + unbindRet);
                }
            }
        } else if (ret.code == 6) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET parse error " + ret);
            } else if (ret.reps instanceof ResetRep) {
                boolean resetRet = ((ResetRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                // Handled like unbind: message 112 and then tracking of the reset outcome.
                handler.sendEmptyMessage(112);

                if (resetRet) {
                    reportUnbindResult(true, "");
                } else {
                    reportUnbindResult(false, "resetRet = " + resetRet);
                }
            }
        } else if (ret.code == 2) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DPS parse error " + ret);
            } else if (ret.reps instanceof DpsSendRep) {
                L.d(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + ((DpsSendRep) ret.reps).status);
            }
        } else if (ret.code == 3) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS parse error " + ret);
            } else if (ret.reps instanceof DeviceStatusSendRep) {
                L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + ((DeviceStatusSendRep) ret.reps).status);
            }
        } else if (ret.code == 32769) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_DP parse error " + ret);
                sendReportAck(ret.code, ret.sn, false);
            } else if (ret.reps instanceof DpsReportRep) {
                // The ack echoes the report's code and sn. A good report is then passed to the
                // updater with a time of 0, while the timed report below passes the device's
                // dpTime.
                sendReportAck(ret.code, ret.sn, true);
                mDpsUpdater.updateDpStatus(-1, 0, 0, ((DpsReportRep) ret.reps).bleDpResponseBean, true);
            }
        } else if (ret.code == 32771) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME_DP parse error " + ret);
                sendReportAck(ret.code, ret.sn, false);
            } else if (ret.reps instanceof TimeDpsReportRep) {
                sendReportAck(ret.code, ret.sn, true);
                mDpsUpdater.updateDpStatus(-1, 0, ((TimeDpsReportRep) ret.reps).dpTime, ((TimeDpsReportRep) ret.reps).bleDpResponseBean, true);
            }
        } else if (ret.code == 32785) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME1_REQ parse error " + ret);
            } else if (ret.reps instanceof Time1ReqRep) {
                // Both time requests wait for the server time before replying, and the request
                // code chooses the reply format.
                requestTime(ret.sn, ret.code);
            }
        } else if (ret.code == 32786) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_TIME2_REQ parse error " + ret);
            } else if (ret.reps instanceof Time2ReqRep) {
                requestTime(ret.sn, ret.code);
            }
        } else if (ret.code == 35) {
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_DATA_TRANSFER parse error " + ret);
            } else if (ret.reps instanceof DataTransferRep) {
                onTransferReceived(((DataTransferRep) ret.reps).value);
            }
        } else if (ret.code == 30) {
            boolean status = ret.reps.success();
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + ret);
            } else if (ret.reps instanceof DeviceNetStatusRep) {
                mNetStatus = ((DeviceNetStatusRep) ret.reps).status;
                mDpsUpdater.setUploadMode(mNetStatus);
                L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + mNetStatus);
            }
            // The ack is sent even when parsing fails, with status false, so the device always
            // gets an answer to a status report.
            sendNetStatusAck(ret.sn, status);
        }
    }

    /**
     * Echoes the report's code and sequence number so the device can match the ack. The payload is
     * 0 for success and 1 for failure.
     */
    private void sendReportAck(final int parse, int sn, boolean success) {

        byte[] result = new byte[]{success ? (byte) 0 : (byte) 1};

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(parse)
                .setInput(result)
                .setInputLength(result.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * Same ack layout as sendReportAck, always under command 30.
     */
    private void sendNetStatusAck(int sn, boolean success) {
        byte[] result = new byte[]{success ? (byte) 0 : (byte) 1};

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(30)
                .setInput(result)
                .setInputLength(result.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * Replies to command 32785 with the time in milliseconds as a 13-digit decimal string
     * converted to bytes, followed by the zone bytes. A 12-digit value such as 999999999999
     * becomes "0999999999999"; a value that already has 13 or more digits is sent unchanged.
     */
    private void sendTimeUpdate(long time, final int sn) {
        String timeString = String.valueOf(time);
        StringBuilder sb = new StringBuilder(timeString);

        // left-pad the millisecond timestamp to 13 digits
        for (int i = timeString.length(); i < 13; i++) {
            sb.insert(0, "0");
        }

        byte[] currentTime = DigitStringUtil.digitStringToBytes(sb.toString());

        byte[] payload = TimeZoneUtil.zoneToBytes(TimeSyncKeyProvider.getZone());

        log("update Time = " + sb.toString() + ",zone=  " + TimeSyncKeyProvider.getZone());
        payload = ByteUtils3.concat2(currentTime, payload);

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(32785)
                .setInput(payload)
                .setInputLength(payload.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * Replies to command 32786 with seven calendar bytes followed by the zone bytes. Subtracting
     * the local offset makes the default-zone Calendar fields show UTC: at an offset of +8 h, a
     * local 16:00 becomes 08:00.
     */
    private void sendTimeSync(long time, final int sn) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(time);
        int offset = TimeZone.getDefault().getOffset(time);
        rightNow.add(Calendar.MILLISECOND, -offset);

        // Year is stored as year minus 2000. Month is shifted from Calendar's 0-based count to 1
        // to 12. Weekday runs from 0 for Sunday to 6 for Saturday.
        byte yearByte = (byte) (rightNow.get(Calendar.YEAR) - 2000);
        byte monthByte = (byte) (rightNow.get(Calendar.MONTH) + 1);
        byte dayByte = (byte) rightNow.get(Calendar.DAY_OF_MONTH);
        byte hourByte = (byte) rightNow.get(Calendar.HOUR_OF_DAY);
        byte minuteByte = (byte) rightNow.get(Calendar.MINUTE);
        byte secondByte = (byte) rightNow.get(Calendar.SECOND);
        byte weekByte = (byte) (rightNow.get(Calendar.DAY_OF_WEEK) - 1);

        log("update2 Time  "
                + "year = " + yearByte
                + ",month = " + monthByte
                + ",day = " + dayByte
                + ",hour = " + hourByte
                + ",min = " + minuteByte
                + ",sec = " + secondByte
                + ",week= " + weekByte
                + ", zone = " + TimeSyncKeyProvider.getZone()
        );

        byte[] result = new byte[7];
        result[0] = yearByte;
        result[1] = monthByte;
        result[2] = dayByte;
        result[3] = hourByte;
        result[4] = minuteByte;
        result[5] = secondByte;
        result[6] = weekByte;

        byte[] payload = TimeZoneUtil.zoneToBytes(TimeSyncKeyProvider.getZone());
        result = ByteUtils3.concat2(result, payload);

        sendRequest(new EncryptedRequest.Builder()
                .setAckSn(sn)
                .setCode(32786)
                .setInput(result)
                .setInputLength(result.length)
                .setSecretKey(getLoginSessionKey())
                .setSecurityFlag(5)
                .setResponse(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception error) {
                        SdkHelper.logExceptionMessage(error, new StringBuilder("onError: "), TAG);
                    }
                })
                .build());
    }

    /**
     * The server time is multiplied by 1000 to get milliseconds before it is sent. If the request
     * fails, the failure is only logged, and the device gets no time reply.
     */
    private void requestTime(final int sn, final int code) {
        authKeyApi.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse error, Long data, String message) {
                L.e(TAG, "getTime onFailure code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                log("getTime onFailure code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse error, Long data, String message) {
                L.d(TAG, "onSuccess() called with: businessResponse = [" + error + "], aLong = [" + data + "], s = [" + message + "]");
                log("update Time = " + data);
                if (code == 32785) {
                    sendTimeUpdate(data * 1000, sn);
                } else if (code == 32786) {
                    sendTimeSync(data * 1000, sn);
                }
            }
        });
    }

    /**
     * Records the unbind or reset outcome for the device; the message is empty on success.
     */
    private void reportUnbindResult(boolean success, String result) {
        DpUploadTracker.trackUnbind(pairBean.devId, success, result);
    }

}
