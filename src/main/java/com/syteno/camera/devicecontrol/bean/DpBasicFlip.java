/*
 * Gives the inherited BaseDpOperator its data point: dp id "103", reported under the BASIC_FLIP
 * notify action. Device handling comes from the base class.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpBasicFlip extends BaseDpOperator {

    public static final String ID = "103";

    public DpBasicFlip(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so subclasses cannot swap the action.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.BASIC_FLIP;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
