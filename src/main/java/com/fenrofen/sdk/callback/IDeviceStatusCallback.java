package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;

/**
 * Result of checking the online status of devices.
 */
public interface IDeviceStatusCallback {

    void onSuccess(ArrayList<CameraInfo> cameraInfos);

    void onError(int errorCode, String errorMsg);
}
