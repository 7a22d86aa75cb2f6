/*
 * Pairs dp id "108" with the IR_NIGHT_VISION_MODE notify action for the inherited BaseDpOperator
 * logic.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpBasicNightvision extends BaseDpOperator {
    public static final String ID = "108";

    public DpBasicNightvision(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.IR_NIGHT_VISION_MODE;
    }

    /**
     * Public and not final, unlike getAction, so callers outside the hierarchy can read the id and
     * subclasses can override it.
     */
    @Override
    public String getDpId() {
        return ID;
    }
}
