/*
 * Maps dp id "140" to the SOUND_SENSITIVITY notify action. The device bean passes straight to
 * BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * 声音检测的灵敏度
 */
public class DpDecibelSensitivity extends BaseDpOperator {
    public static final String ID = "140";

    public DpDecibelSensitivity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * DpDecibelSwitch returns this same action, so the two classes differ only in dp id.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SOUND_SENSITIVITY;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
