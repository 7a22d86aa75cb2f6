package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import java.util.List;

/**
 * Result of reading the alarm messages of a device.
 */
public interface IDeviceAlarmMessagesCallback {

    /**
     * The messages and one CameraInfo arrive together in a single call.
     */
    void onSuccess(List<DeviceAlarmMessage> alarmMessages, CameraInfo cameraInfo);

    void onError(int errorCode, String errorMsg);
}
