/*
 * Supplies dp id "116" under the PTZ notify action, the same action DpPTZControl uses. Everything
 * else is inherited from BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpPTZStop extends BaseDpOperator {
    public static final String ID = "116";

    public DpPTZStop(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so this id always reports under PTZ.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.PTZ;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
