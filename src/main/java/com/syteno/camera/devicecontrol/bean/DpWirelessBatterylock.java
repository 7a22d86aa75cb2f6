/*
 * Gives BaseDpOperator dp id "153" under the ELECTRIC_LOCK notify action. The device bean is
 * forwarded unchanged.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpWirelessBatterylock extends BaseDpOperator {
    public static final String ID = "153";

    public DpWirelessBatterylock(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so subclasses keep ELECTRIC_LOCK for this id.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.ELECTRIC_LOCK;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
