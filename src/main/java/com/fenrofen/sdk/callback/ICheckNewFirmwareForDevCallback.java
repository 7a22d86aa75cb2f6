package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceUpgradeInfo;

/**
 * Result of the firmware check of a device.
 */
public interface ICheckNewFirmwareForDevCallback {

    void onSuccess(DeviceUpgradeInfo deviceUpgradeInfo);

    void onError(int errorCode, String errorMsg);
}
