/*
 * Binds dp id "105" to the BASIC_PRIVATE notify action for BaseDpOperator. The constructor only
 * forwards the device bean.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpBasicPrivate extends BaseDpOperator {
    public static final String ID = "105";

    public DpBasicPrivate(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Marked final, so subclasses keep the BASIC_PRIVATE action for this id.
     */
    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.BASIC_PRIVATE;
    }

    @Override
    protected final String getDpId() {
        return ID;
    }
}
