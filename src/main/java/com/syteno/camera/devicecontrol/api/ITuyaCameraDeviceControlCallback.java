package com.syteno.camera.devicecontrol.api;

import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * Result of a data point command: onSuccess once the camera reports the point back, with its new
 * value; onFailure when the command is refused.
 */
public interface ITuyaCameraDeviceControlCallback {
    /**
     * action and subAction say which command the result belongs to.
     */
    void onSuccess(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION subAction, Object value);

    void onFailure(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg);
}
