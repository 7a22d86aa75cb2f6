/*
 * Binds dp id "231" to the RESTORE action with the SWITCH sub-action for BaseDpOperator. The
 * constructor just forwards the device bean.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpRestore extends BaseDpOperator {
    public static final String ID = "231";

    public DpRestore(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.RESTORE;
    }

    /**
     * The same SWITCH sub-action appears in DpMotionSwitch under MOTION_MONITOR, so only the
     * action tells the two apart.
     */
    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.SWITCH;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
