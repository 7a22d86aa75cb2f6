/*
 * Binds dp id "109" to the SDCARD action with the REQUEST_STORAGE sub-action. Like the other
 * SDCARD operators, only the sub-action and id tell it apart.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

/**
 * sd卡存储容量
 */
public class DpSDStorage extends BaseDpOperator {
    public static final String ID = "109";

    public DpSDStorage(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected final DpNotifyModel.ACTION getAction() {
        return DpNotifyModel.ACTION.SDCARD;
    }

    @Override
    protected final DpNotifyModel.SUB_ACTION getSubAction() {
        return DpNotifyModel.SUB_ACTION.REQUEST_STORAGE;
    }

    /**
     * Public and not final, so callers outside the hierarchy can read the id and subclasses can
     * override it.
     */
    @Override
    public String getDpId() {
        return ID;
    }
}
