/*
 * Ties dp id "134" to the MOTION_MONITOR action with the SWITCH sub-action. DpMotionSensitivity
 * shares the action but reports SENSITIVITY instead.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpMotionSwitch extends BaseDpOperator {

    public static final String ID = "134";

    public DpMotionSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * Marked final, so the SWITCH sub-action cannot be overridden.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.SWITCH;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
