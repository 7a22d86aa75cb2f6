/*
 * Maps dp id "139" to a notify action for BaseDpOperator. The device bean passes unchanged to the
 * base constructor.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * 分贝和灵敏度组成声音检测
 */
public class DpDecibelSwitch extends BaseDpOperator {
    public static final String ID = "139";

    public DpDecibelSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Same SOUND_SENSITIVITY action as DpDecibelSensitivity; only the dp id, "139" versus "140",
     * separates them.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SOUND_SENSITIVITY;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
