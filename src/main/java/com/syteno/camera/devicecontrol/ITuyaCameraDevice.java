/*
 * Controls one camera through its data points, each addressed by a string id: checks whether a
 * point is supported, publishes new values, and reads current values as boolean, int, string or
 * object.
 */
package com.syteno.camera.devicecontrol;

import com.syteno.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.syteno.camera.devicecontrol.bean.OperatorMsgBean;
import com.tuya.smart.sdk.api.IDevListener;

/**
 * Control of one camera by its data points; TuyaCameraDeviceControlSDK hands out
 * CameraDeviceCotroller for it.
 */
public interface ITuyaCameraDevice {
    boolean isSupportCameraDps(String id);

    void publishCameraDps(String id, Object newValue);

    void publishCameraDps(String id, Object newValue, OperatorMsgBean operatorMsgBean);

    boolean queryBooleanCameraDps(String id);

    int queryIntegerCurrentCameraDps(String id);

    Object queryObjectCameraDps(String id);

    String queryStringCurrentCameraDps(String id);

    /**
     * Result callbacks are registered per data point id, and removing one takes the id alone.
     */
    void registorTuyaCameraDeviceControlCallback(String id, ITuyaCameraDeviceControlCallback callback);

    void unRegistorTuyaCameraDeviceControlCallback(String id);

    void setRegisterDevListener(IDevListener iDevListener);

    void wirelessWake(String val, String devId);

    void onDestroy();
}
