/*
 * Pairs dp id "146" with the ELECTRIC_MODE notify action so BaseDpOperator can serve it. The
 * device bean goes straight to the base constructor.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * 标识当前的供电模式
 */
public class DpWirelessPowermode extends BaseDpOperator {
    public static final String ID = "146";

    public DpWirelessPowermode(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so ELECTRIC_MODE stays fixed for this id.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.ELECTRIC_MODE;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
