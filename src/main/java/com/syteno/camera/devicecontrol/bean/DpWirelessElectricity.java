/*
 * Supplies dp id "145" and the ELECTRIC notify action to the inherited BaseDpOperator logic. The
 * constructor only forwards the device bean.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpWirelessElectricity extends BaseDpOperator {
    public static final String ID = "145";

    public DpWirelessElectricity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so this id always reports under ELECTRIC.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.ELECTRIC;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
