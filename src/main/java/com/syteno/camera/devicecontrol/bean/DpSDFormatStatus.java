/*
 * Pairs dp id "117" with the SDCARD action and the PROGRESS sub-action. PROGRESS is what separates
 * it from the other SDCARD operators, including DpSDFormat.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * sd卡格式化进度
 */
public class DpSDFormatStatus extends BaseDpOperator {
    public static final String ID = "117";

    public DpSDFormatStatus(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SDCARD;
    }

    /**
     * Marked final, so the PROGRESS sub-action cannot change in a subclass.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.PROGRESS;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
