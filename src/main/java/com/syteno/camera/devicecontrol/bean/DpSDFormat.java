/*
 * Binds dp id "111" to the SDCARD action with the FORMAT sub-action. DpSDFormatStatus, DpSDStatus
 * and DpSDStorage share SDCARD and differ by sub-action.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * sd卡格式化
 */
public class DpSDFormat extends BaseDpOperator {
    public static final String ID = "111";

    public DpSDFormat(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SDCARD;
    }

    /**
     * Marked final, so FORMAT is the fixed sub-action for this id.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.FORMAT;
    }

    @Override
    public String getDpId() {
        return ID;
    }

}
