/*
 * Gives BaseDpOperator dp id "119" under the PTZ notify action and overrides how the current value
 * is read.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpPTZControl extends BaseDpOperator {
    public static final String ID = "119";

    public DpPTZControl(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.PTZ;
    }

    /**
     * Skips the base getCurValue and returns the inherited operateBean's getCurDpValue directly.
     */
    @Override
    public Object getCurValue() {
        return operateBean.getCurDpValue();
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
