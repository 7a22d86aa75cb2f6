package com.syteno.camera.devicecontrol;

import com.syteno.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;

/**
 * One camera data point as DpCamOperatorManager handles it; BaseDpOperator implements it.
 */
public interface IDpOperator {
    String getID();

    boolean isSupport();

    Object getCurValue();

    void updateCurValue(Object newValue);

    String generateDps(Object newValue);

    void setControlCallback(ITuyaCameraDeviceControlCallback callback);

    void notifySuccess();

    void notifyFail(String errorCode, String errorMsg);
}
