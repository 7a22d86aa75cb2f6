/*
 * Runs the activation of one beacon device. buildBeaconRequest stores a request built from scan
 * data. activator or connectOrRegisterDevice then registers the device with the cloud, fetches its
 * device record, and either reports success straight away or, if the device is not yet bound,
 * sends the beacon key through BeaconConnector and waits for its reply. configState moves from
 * idle to activating and then to configured or error. The two cloud success callbacks drop their
 * result unless the state is still activating. Results reach the registered BleConfigListeners and
 * BeaconReporter.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BeaconConfigController implements BleActivator {

    /**
     * Both register methods add to this one list, skipping null and duplicate listeners. It is
     * copy-on-write, so listeners can be added from other threads while a notify loop runs.
     */
    public final List<BleConfigListener> activeListeners = new CopyOnWriteArrayList<>();
    public static final String LOG_TAG = "tyble_TYBeaconConfigController";
    public DeviceBean deviceBean;
    public ActivateRequest beaconRequest;
    public BLEActiveBean activeBean;
    /**
     * Holds one of the STATUS_ constants and starts at STATUS_IDLE. Only STATUS_ACTIVATING counts
     * as in-config, which is what abortConfig and the cloud success callbacks test.
     */
    public AtomicInteger configState = new AtomicInteger(0);
    /**
     * Makes the cloud calls: activateBeacon starts activation, and resetDevice undoes it after an
     * abort or a failed key exchange.
     */
    public DeviceCommandBusiness configTimer = new DeviceCommandBusiness();
    public BeaconConnector beaconConnector;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVATING = 1;
    public static final int STATUS_CONFIGURED = 2;
    public static final int STATUS_ERROR = 3;

    public BeaconConfigController() {
        beaconConnector = TuyaBeaconHub.getInstance().getTuyaBeaconConnector();
    }

    @Override
    public boolean isPaired() {
        // Always reports paired, whatever the state.
        return true;
    }

    @Override
    public boolean isInConfig() {
        return configState.get() == 1;
    }

    /**
     * Acts only while activating, so a stop in any other state does nothing. It sets STATUS_ERROR,
     * which makes later cloud success callbacks drop out, and reports error 113. It then clears
     * every pending request and retry task held by the connector, not only this device's. The
     * cloud reset is sent only when the device record has already been fetched.
     */
    private void abortConfig(ActivateRequest request){
        if (isInConfig()) {
            configState.set(STATUS_ERROR);
            reportConfigError(113, ErrorCodes.getMessage(113));
            beaconConnector.clearAll();
            if (deviceBean != null) {
                configTimer.resetDevice(deviceBean.getDevId(), null);
            }
        }
    }

    @Override
    public void stopActivator() {
        abortConfig(beaconRequest);
    }

    @Override
    public void stopConfig() {
        abortConfig(beaconRequest);
    }

    /**
     * Empty body. The same holds for the other overrides below that have no body: beacon
     * activation uses only the activate, stop and listener-registration calls.
     */
    @Override
    public void deviceFirmwareUpgrade(String mac, int mode, String version, OnBleUpgradeListener listener) {
    }

    @Override
    public void startDataChannel(String name, int id, DataChannelListener listener) {
    }

    @Override
    public void registerOnPreConnectListener(PreConnectListener listener) {
    }

    @Override
    public void unregisterOnPreConnectListener(PreConnectListener listener) {
    }

    @Override
    public void preConnect() {
    }

    @Override
    public void registerOnMultiModeDevStatusListener(MultiModeStatusListener listener) {

    }

    @Override
    public void unregisterOnMultiModeDevStatusListener(MultiModeStatusListener listener) {

    }

    @Override
    public void startDataChannel(DataChannelListener dataChannelListener) {
    }

    @Override
    public void stopDataChannel() {
    }

    /**
     * Returns a fixed value. The same applies to the getters below that return null, 0 or -1; none
     * of them reads the configuration state.
     */
    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public void setInfo(boolean isShare, boolean ifWifi, String name, int type, String productId
            , String devId, String icon, String schema, String version, boolean isCurrentDevice, boolean isNoProduct
            , Map<String, Object> attribute) {

    }

    @Override
    public void connect() {
    }

    @Override
    public void sendDps(String dps, String mode, IResultCallback iResultCallback) {

    }

    @Override
    public void queryDps(List<String> queryDps, IResultCallback iResultCallback) {

    }

    @Override
    public void unbindDevice(IResultCallback iResultCallback) {

    }

    @Override
    public void disconnectDevice() {

    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {

    }

    @Override
    public void registerBleActivatorListener(BleConfigListener listener) {
        // Null and already-registered listeners are skipped, so each listener gets each event at
        // most once.
        if (listener != null && !activeListeners.contains(listener)) {
            activeListeners.add(listener);
        }
    }

    @Override
    public void registerBleConfigListener(BleConfigListener combinedModeListener) {
        // Uses the same list and the same rules as registerBleActivatorListener.
        if (combinedModeListener != null && !activeListeners.contains(combinedModeListener)) {
            activeListeners.add(combinedModeListener);
        }
    }

    /**
     * Must run before activator, connectOrRegisterDevice, a stop or any error report, because
     * those read beaconRequest without a null check. Mac, product id, uuid and timestamp are
     * passed on to the cloud activation call.
     */
    public void buildBeaconRequest(final long time, BLEScanDevBean bean, Map<String, Object> options) {
        ActivateRequest.ActivateRequestBuilder builder = new ActivateRequest.ActivateRequestBuilder();
        builder.setMac(bean.mac).setTimestamp(time)
                .setFlag(false).setProductId(bean.productId)
                .setUuid(bean.devUuId)
                .setScanRecord(ByteUtils3.bytesToUtf8String(bean.scanRecord))
                .setProtocolVersion(String.valueOf(bean.protocolVersion));
        beaconRequest = builder.build();
    }

    private void reportConfigError(int code, String msg) {
        // The product id is known only once the device record has been fetched; before that the
        // failure is reported with null.
        String productId = deviceBean == null ? null : deviceBean.getProductId();
        BeaconReporter.getInstance().reportFailure(beaconRequest.getMac(), productId, code);
        // notifyConfigError also sets STATUS_ERROR, so every error path ends the activation.
        notifyConfigError(code, msg);
    }

    @Override
    public String getDeviceUuid() {
        return null;
    }

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return null;
    }

    @Override
    public int getDeviceNetStatus() {
        return -1;
    }

    @Override
    public void updateControllerBean(ControllerBean packetBean) {

    }

    @Override
    public void setControllerBean(ControllerBean bean) {

    }

    @Override
    public void revChannel(int cmdId, Map<String, Object> options, ChannelRevListener listener) {

    }

    @Override
    public void sendChannel(int cmdId, Map<String, Object> options, ChannelSendCallback listener) {

    }

    @Override
    public void uploadCache() {

    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {

    }

    @Override
    public void publishTransferData(byte[] transferData, IResultCallback callback) {

    }

    @Override
    public int requestRssi(BleRssiListener rssiListener) {
        return 0;
    }

    @Override
    public long activeValue() {
        return 0;
    }

    @Override
    public void activator() {
        // Same entry point as connectOrRegisterDevice; both activate the stored request.
        startActivate(beaconRequest);
    }

    @Override
    public void connectOrRegisterDevice() {
        startActivate(beaconRequest);
    }

    @Override
    public String getTag() {
        return null;
    }


    private void startActivate(final ActivateRequest beaconRequest) {
        L.i(LOG_TAG, "startActivate() called mac = " + beaconRequest.getMac());
        // An empty mac returns without changing the state or notifying listeners.
        if (TextUtils.isEmpty(beaconRequest.getMac())) {
            L.e(LOG_TAG, "activate Device: mac is null.");
            return;
        }
        // A second call while activating is ignored, so only one cloud activation runs at a time.
        if (configState.get() == STATUS_ACTIVATING) {
            L.i(LOG_TAG, "activate Device: already for " + "STATUS_CONFIG_ACTIVATING");
            return;
        }
        // Clears results from an earlier attempt so that error reports and listener events carry
        // no stale device id or product id.
        activeBean = null;
        deviceBean = null;
        BeaconReporter.getInstance().reportStart(beaconRequest.getMac());
        // Set before the cloud call, so onSuccess passes its isInConfig check unless a stop or
        // failure happens first.
        configState.set(STATUS_ACTIVATING);

        configTimer.activateBeacon(beaconRequest.getTimestamp(), beaconRequest.getMac(), beaconRequest.getProductId()
                , beaconRequest.getUuid(), new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, BLEActiveBean result, String errorMsg) {
                        L.e(LOG_TAG, "error code = " + bizResponse.getErrorCode() + "msg = " + bizResponse.getErrorMsg());
                        // Reports error 105 with the server error code as the message. There is no
                        // state check here, so the failure is reported even after an abort.
                        reportConfigError(105, bizResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, BLEActiveBean result, String errorMsg) {
                        L.i("BeaconDeviceActivator", "activate success");
                        if (!isInConfig()) {
                            return;
                        }
                        // An empty error code in the result means the activation succeeded. The
                        // result's device id drives the device query, and the same bean later
                        // supplies the local key and beacon key.
                        if (TextUtils.isEmpty(result.getErrorCode())) {
                            activeBean = result;
                            startQueryDevice(result.getDevId());
                        } else {
                            // This specific server code maps to 124; any other non-empty code maps
                            // to 114.
                            if (TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND", result.getErrorCode())) {
                                reportConfigError(124, ErrorCodes.getMessage(124));
                            } else {
                                reportConfigError(114, ErrorCodes.getMessage(114));
                            }
                        }
                    }
                });
    }

    private void notifyConfigError(int code, String errorMsg) {
        L.e(LOG_TAG, "notifyConfigError  code = " + code + ", msg = " + errorMsg + ", listener size = " + activeListeners.size());
        // The state is set before the listeners run, so a listener that calls isInConfig already
        // sees false.
        configState.set(STATUS_ERROR);
        synchronized (activeListeners) {
            // Listeners are called on a copy of the list. The device id is taken from the
            // activation result and is null if activation never succeeded.
            ArrayList<BleConfigListener> list = new ArrayList<>(activeListeners);
            for (BleConfigListener currentListener : list) {
                currentListener.onConfigError("", activeBean == null ? null : activeBean.getDevId(), "", false, code, errorMsg, null);
            }
            list.clear();
        }
    }


    private void startQueryDevice(final String deviceId) {
        ModuleBusiness.INSTANCE.queryDev(deviceId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (!isInConfig()) {
                    return;
                }
                // Stored before the beacon data is checked, so a later failure report carries this
                // product id and an abort can reset this device.
                deviceBean = result;
                // When the meta has no beaconData, or it parses to null, error 116 is reported.
                String beaconData = (String) result.getMeta().get("beaconData");
                Map bleBeaconData = beaconData == null ? null : (Map) JSON.parse(beaconData);
                if (bleBeaconData != null) {
                    // The flag is a hex string, and only its low byte is kept. For example, "80"
                    // gives 0x80 and counts as bound, while "01" has the high bit clear and does
                    // not.
                    byte status = (byte) Integer.parseInt((String) bleBeaconData.get("flag"), 16);
                    boolean isBinded = (status & 0x80) != 0;
                    if (!isBinded) {
                        Object pv = bleBeaconData.get("pv");
                        // An unbound device is handled only when pv is "00"; any other value gives
                        // 116. The stored sn for this mac is reset before the key request is
                        // built.
                        if ("00".equals(pv)) {
                            BeaconStore.getInstance().resetSn(beaconRequest.getMac());
                            sendBeaconKey(deviceId, beaconRequest.getMac(), activeBean.getLocalKey());
                        } else {
                            reportConfigError(116, ErrorCodes.getMessage(116));
                        }
                    } else {
                        // An already bound device succeeds without any key exchange over the air.
                        notifyConfigSuccess(deviceBean);
                    }
                } else {
                    reportConfigError(116, ErrorCodes.getMessage(116));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed query reports 116 with the server's message, without checking the
                // state.
                reportConfigError(116, errorMessage);
            }
        });
    }

    /**
     * Type 2 makes the connector send with sn 0 and count the request in hasConnectingRequest.
     * Retries of 1 allows one resend after an sn-error reply. The device id is the key under which
     * the connector keeps the request.
     */
    private void sendBeaconKey(String deviceId, String mac, String localKey) {
        L.d(LOG_TAG, "sendBeaconKey called");
        BeaconRequest request = new BeaconRequest.BeaconRequestBuilder()
                .setType((byte) 2)
                .setBeaconKey(activeBean.getBeaconKey())
                .setLocalKey(localKey)
                .setMac(mac)
                .setDevId(deviceId)
                .setRetries(1)
                .setCallback(new BeaconConnector.BeaconCallback() {
                    @Override
                    public boolean onBeaconMessage(int type, BeaconFrame frame) {
                        // Only a type 4 reply with status 1 or 3 completes the activation.
                        // Returning true makes the connector cancel the request, and stop ends the
                        // scan. Any other reply returns false, and the request keeps waiting until
                        // its retry task times out.
                        if (type == 4) {
                            if (frame.getStatus() == 1
                                    || frame.getStatus() == 3) {
                                notifyConfigSuccess(deviceBean);
                                beaconConnector.stop();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Called on an invalid request or a reply timeout. deviceBean is always
                        // set by then, because this method runs only after the device query has
                        // stored it. The cloud reset is sent before error 205501 is reported.
                        configTimer.resetDevice(deviceBean.getDevId(), null);
                        reportConfigError(205501, "ISSUE_BEACON_KEY_ERROR_MSG");
                    }
                }).build();
        beaconConnector.sendBeacon(request);
    }

    private void notifyConfigSuccess(DeviceBean deviceBean) {
        // Marked configured before the listeners run, so later stop calls and late callbacks no
        // longer act.
        configState.set(STATUS_CONFIGURED);
        BeaconReporter.getInstance().reportSuccess(beaconRequest.getMac(), deviceBean.getProductId());
        L.e(LOG_TAG, "notifyConfigSuccess  deviceBean = " + deviceBean);
        synchronized (activeListeners) {
            ArrayList<BleConfigListener> list = new ArrayList<>(activeListeners);
            for (BleConfigListener currentListener : list) {
                // Each listener receives the same bean, with its uuid replaced by the beacon mac.
                deviceBean.setUuid(beaconRequest.getMac());
                currentListener.onConfigSuccess(deviceBean.getDevId(), deviceBean);
            }
            list.clear();
        }
    }
}
