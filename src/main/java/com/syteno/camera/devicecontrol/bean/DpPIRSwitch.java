/*
 * Pairs dp id "152" with the PIR notify action so BaseDpOperator can serve it. The device bean is
 * forwarded unchanged.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpPIRSwitch extends BaseDpOperator {
    public static final String ID = "152";

    public DpPIRSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.PIR;
    }

    /**
     * Public and not final, so callers outside the hierarchy can read the id.
     */
    @Override
    public String getDpId() {
        return ID;
    }
}
