/*
 * Binds dp id "150" to the SDCARD_RECORD_SWITCH notify action. This is a separate action from
 * SDCARD, so it needs no sub-action.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDRecordSwitch extends BaseDpOperator {
    public static final String ID = "150";

    public DpSDRecordSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so the action cannot be overridden below this class.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SDCARD_RECORD_SWITCH;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
