package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import java.util.ArrayList;
/**
 * Result of reading the devices shared with a friend.
 */
public interface IQueryDeviceListForFriendCallback {

    void onSuccess(ArrayList<CameraInfo> cameraInfos);

    void onError(int errorCode, String errorMsg);
}
