package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;
/**
 * Result of reading all device shares of the user.
 */
public interface IShareDeviceListCallback {

    void onSuccess(ArrayList<CameraInfo> cameraInfos);

    void onError(int errorCode, String errorMsg);
}
