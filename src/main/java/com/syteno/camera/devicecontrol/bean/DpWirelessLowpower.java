/*
 * Maps dp id "147" to the ELECTRIC_LOW_POWER_TIP notify action. All device handling is inherited
 * from BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * 电量不足提醒
 */
public class DpWirelessLowpower extends BaseDpOperator {
    public static final String ID = "147";

    public DpWirelessLowpower(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so the action cannot be swapped in a subclass.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
