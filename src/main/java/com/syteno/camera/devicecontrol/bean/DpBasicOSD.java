/*
 * Names the BaseDpOperator data point for dp id "104" and reports it under the BASIC_OSD notify
 * action. All device work is inherited.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpBasicOSD extends BaseDpOperator {

    public static final String ID = "104";

    public DpBasicOSD(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so the action cannot be changed below this class.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.BASIC_OSD;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
