/*
 * Ties dp id "106" to the MOTION_MONITOR action with the SENSITIVITY sub-action. The sub-action is
 * what separates it from DpMotionSwitch, which returns the same action.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * 灵敏度
 */
public class DpMotionSensitivity extends BaseDpOperator {

    public static final String ID = "106";

    public DpMotionSensitivity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * Marked final, so SENSITIVITY stays fixed for this dp id.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.SENSITIVITY;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
