package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;
/**
 * Result of reading the devices bound to an NVR.
 */
public interface IGetBindDeviceList {

    /**
     * Both lists come in one call: devices bound to the NVR and devices not bound to it.
     */
    void onSuccess(ArrayList<CameraInfo> boundDevices, ArrayList<CameraInfo> unboundDevices);

    void onError(int errorCode, String errorMsg);
}
