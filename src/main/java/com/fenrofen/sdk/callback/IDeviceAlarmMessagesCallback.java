package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import java.util.ArrayList;

/**
 * Result of reading the alarm messages of a device.
 */
public interface IDeviceAlarmMessagesCallback {

    void onSuccess(ArrayList<DeviceAlarmMessage> alarmMessages, CameraInfo cameraInfo);

    void onError(int errorCode, String errorMsg);
}
