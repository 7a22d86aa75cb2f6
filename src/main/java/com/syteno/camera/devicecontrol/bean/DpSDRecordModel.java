/*
 * Supplies BaseDpOperator with dp id "151" and the RECORD_MODEL notify action. The device bean
 * passes straight to the base constructor.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDRecordModel extends BaseDpOperator {
    public static final String ID = "151";

    public DpSDRecordModel(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so subclasses keep RECORD_MODEL for this id.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.RECORD_MODEL;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
