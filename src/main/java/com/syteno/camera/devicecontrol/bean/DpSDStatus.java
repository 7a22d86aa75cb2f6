/*
 * Ties dp id "110" to the SDCARD action with the SDCARD_STATUS sub-action. The sub-action
 * separates it from the format, progress and storage operators that share SDCARD.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDStatus extends BaseDpOperator {
    public static final String ID = "110";

    public DpSDStatus(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SDCARD;
    }

    /**
     * Marked final, so SDCARD_STATUS stays fixed for this id.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.SDCARD_STATUS;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }

}
