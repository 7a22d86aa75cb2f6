/*
 * Adapts an ITuyaBluetoothFlow to the BleActivator interface. Each supported call is forwarded to
 * flow, and unsupported ones are empty. The wrapper registers itself with flow as the
 * OnThirdConnectListener. flow's connect, error and disconnect callbacks therefore come back here
 * and are turned into BleConfigListener notifications with the status strings CONNECTING,
 * CONNECTED and CONNECT_BREAK. mDevId is the shared state that lets activator and connect report
 * CONNECTING. It is filled by setControllerBean or onConnectedSuccess, so setControllerBean should
 * run before activator or connect. registerBleActivatorListener must run before any notification
 * can reach a listener.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.ITuyaBluetoothFlow;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.OnThirdConnectListener;
import com.tuya.smart.android.ble.bean.ThirdConnectErrorBean;
import com.tuya.smart.android.ble.bean.ThirdConnectInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class BluetoothActivatorWrapper implements BleActivator, OnThirdConnectListener {
    /**
     * Every forwarding method checks flow for null first. With a null flow each call does nothing
     * and each getter returns its default of null, 0 or false.
     */
    public ITuyaBluetoothFlow flow;
    /**
     * Set only through registerBleActivatorListener, and only while flow is non-null. Until then
     * the callbacks below notify nothing.
     */
    public BleConfigListener onBleConfigListener;
    /**
     * Device id that activator and connect use to emit CONNECTING. It is written by
     * setControllerBean when bean.devId is non-empty, and by onConnectedSuccess.
     */
    public String mDevId;

    public BluetoothActivatorWrapper(ITuyaBluetoothFlow iTuyaBluetoothFlow) {
        this.flow = iTuyaBluetoothFlow;
    }

    @Override
    public void activator() {
        if (this.flow != null) {
            // The double negation reduces to "a listener is registered and mDevId is non-empty".
            // Only then is CONNECTING reported, before flow starts activating.
            if (!(!(this.onBleConfigListener != null) || TextUtils.isEmpty(this.mDevId))) {
                this.onBleConfigListener.notifyStatus(this.mDevId, "CONNECTING");
            }
            this.flow.activator();
        }

    }

    @Override
    public long activeValue() {
        // Fixed at 0, and nothing is asked of flow.
        return 0;
    }

    @Override
    public void connect() {
        if (this.flow != null) {
            if (!(!(this.onBleConfigListener != null) || TextUtils.isEmpty(this.mDevId))) {
                this.onBleConfigListener.notifyStatus(this.mDevId, "CONNECTING");
            }
            this.flow.connect();
        }

    }

    /**
     * Left empty; no call reaches flow, and the same holds for every other empty override here.
     */
    @Override
    public void connectOrRegisterDevice() {
    }

    @Override
    public void deviceFirmwareUpgrade(String devId, int typeOta, String firmwareUrl, OnBleUpgradeListener ota) {
        if (this.flow != null) {
            this.flow.deviceFirmwareUpgrade(devId, typeOta, firmwareUrl, ota);
        }

    }

    @Override
    public void disconnectDevice() {
        if (this.flow != null) {
            this.flow.disconnectDevice();
        }

    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return null;
    }

    @Override
    public String getDeviceId() {
        String deviceId = null;
        if (this.flow != null) {
            deviceId = this.flow.getDeviceId();
        }

        return deviceId;
    }

    @Override
    public int getDeviceNetStatus() {
        return 0;
    }

    @Override
    public int getDeviceType() {
        int deviceType = 0;
        if (this.flow != null) {
            deviceType = this.flow.getDeviceType();
        }

        return deviceType;
    }

    @Override
    public String getDeviceUuid() {
        String deviceUuid = null;
        if (this.flow != null) {
            deviceUuid = this.flow.getDeviceUuid();
        }

        return deviceUuid;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isInConfig() {
        boolean inConfig = false;
        if (this.flow != null) {
            // isInConfig is answered by flow's activating state.
            inConfig = this.flow.isInActivating();
        }

        return inConfig;
    }

    @Override
    public boolean isPaired() {
        boolean paired = false;
        if (this.flow != null) {
            paired = this.flow.isConnectAndPaired();
        }

        return paired;
    }

    @Override
    public void onConnectError(ThirdConnectErrorBean bean) {
        // All three must be non-null, otherwise the error is dropped without any notification. The
        // full error detail goes out first, then CONNECT_BREAK, but only when the bean carries a
        // non-empty devId.
        if (this.flow != null && this.onBleConfigListener != null && bean != null) {
            this.onBleConfigListener.notifyConnectError(bean.devId, bean.uuid, bean.devName, false, bean.errorCode, bean.errorMsg, bean.extInfo);
            if (!TextUtils.isEmpty(bean.devId)) {
                this.onBleConfigListener.notifyStatus(bean.devId, "CONNECT_BREAK");
            }
        }

    }

    @Override
    public void onConnectedSuccess(String id, DeviceBean device) {
        // mDevId is recorded before the flow and listener checks. A later activator or connect can
        // then report CONNECTING for this device even if no listener was registered when the
        // connection succeeded.
        this.mDevId = device.getDevId();
        if (this.flow != null && this.onBleConfigListener != null) {
            this.onBleConfigListener.notifyConnected(id, device);
            if (!TextUtils.isEmpty(device.getDevId())) {
                this.onBleConfigListener.notifyStatus(device.getDevId(), "CONNECTED");
            }
        }

    }

    @Override
    public void onDisconnect(String devId, String info, String detail) {
        if (this.flow != null && this.onBleConfigListener != null) {
            // The fourth argument is true here, whereas onConnectError passes false to
            // notifyConnectError.
            this.onBleConfigListener.notifyDisconnect(devId, info, detail, true);
            if (!TextUtils.isEmpty(devId)) {
                this.onBleConfigListener.notifyStatus(devId, "CONNECT_BREAK");
            }
        }

    }

    @Override
    public void preConnect() {
    }

    @Override
    public void publishTransferData(byte[] bytes, IResultCallback iResultCallback) {
    }

    @Override
    public void queryDps(List<String> list, IResultCallback iResultCallback) {
        if (this.flow != null) {
            this.flow.queryDps(list, iResultCallback);
        }

    }

    @Override
    public void registerBleActivatorListener(BleConfigListener listener) {
        if (this.flow != null) {
            this.onBleConfigListener = listener;
            // The wrapper registers itself, not the given listener, so flow's callbacks land in
            // onConnectError, onConnectedSuccess and onDisconnect and are translated into
            // BleConfigListener calls. Registering again replaces the stored listener.
            this.flow.registerBleActivatorListener(this);
        }

    }

    @Override
    public void registerBleConfigListener(BleConfigListener listener) {
    }

    @Override
    public void registerOnMultiModeDevStatusListener(MultiModeStatusListener multimodestatuslistener) {
    }

    @Override
    public void registerOnPreConnectListener(PreConnectListener preconnectlistener) {
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener ondledatatransferlistener) {
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        if (this.flow != null) {
            // The return value is 0 whatever flow does; any reading is left to flow and the
            // listener.
            this.flow.requestRssi(listener);
        }

        return 0;
    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {
        if (this.flow != null) {
            this.flow.resetFactory(iResultCallback);
        }

    }

    @Override
    public void revChannel(int i, Map<String, Object> map, ChannelRevListener channelrevlistener) {
    }

    @Override
    public void sendChannel(int i, Map<String, Object> map, ChannelSendCallback channelsendcallback) {
    }

    @Override
    public void sendDps(String devId, String dps, IResultCallback callback) {
        if (this.flow != null) {
            this.flow.sendDps(devId, dps, callback);
        }

    }

    @Override
    public void setControllerBean(ControllerBean bean) {
        // A null flow or null bean leaves mDevId unchanged and sends nothing to flow.
        if (this.flow != null && bean != null) {
            if (!TextUtils.isEmpty(bean.devId)) {
                // An empty devId keeps the earlier mDevId. For example, with mDevId "a1" and
                // bean.devId "", mDevId stays "a1" while infoBean.devId is still sent as "".
                this.mDevId = bean.devId;
            }

            ThirdConnectInfoBean infoBean = new ThirdConnectInfoBean();
            infoBean.devId = bean.devId;
            infoBean.activatorParams = bean.params;
            infoBean.address = bean.address;
            infoBean.deviceType = bean.deviceType;
            infoBean.productId = bean.productId;
            infoBean.uuid = bean.uuid;
            // The ExInfo object already held by infoBean is written in place; no new ExInfo is
            // created here.
            ThirdConnectInfoBean.ExInfo exInfo = infoBean.exInfo;
            exInfo.directly = bean.directly;
            exInfo.isForce = bean.isForce;
            this.flow.setControllerBean(infoBean);
        }

    }

    /**
     * Ignored; none of the twelve arguments is stored or forwarded.
     */
    @Override
    public void setInfo(boolean firstFlag, boolean secondFlag, String firstValue, int number, String secondValue, String thirdValue, String fourthValue, String fifthValue, String sixthValue, boolean thirdFlag, boolean fourthFlag, Map<String, Object> map) {
    }

    @Override
    public void startDataChannel(DataChannelListener datachannellistener) {
    }

    @Override
    public void startDataChannel(String s, int i, DataChannelListener datachannellistener) {
    }

    @Override
    public void stopActivator() {
        if (this.flow != null) {
            this.flow.stopActivator();
        }

    }

    @Override
    public void stopConfig() {
    }

    @Override
    public void stopDataChannel() {
    }

    @Override
    public void unbindDevice(IResultCallback iResultCallback) {
        if (this.flow != null) {
            this.flow.unbindDevice(iResultCallback);
        }

    }

    @Override
    public void unregisterOnMultiModeDevStatusListener(MultiModeStatusListener multimodestatuslistener) {
    }

    @Override
    public void unregisterOnPreConnectListener(PreConnectListener preconnectlistener) {
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener ondledatatransferlistener) {
    }

    @Override
    public void updateControllerBean(ControllerBean controllerbean) {
    }

    @Override
    public void uploadCache() {
    }
}
