package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceParams;

/**
 * Result of reading the settings of a device.
 */
public interface IGetDeviceParamsCallback {

    void onSuccess(DeviceParams deviceParams);

    void onFailed(int errorCode, String errorMsg);
}
