package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceMessageStatus;
import java.util.ArrayList;

/**
 * Result of reading which devices have unread messages.
 */
public interface IDeviceMessageStatusCallback {

    void onSuccess(ArrayList<DeviceMessageStatus> deviceMessageStatuses);

    void onError(int errorCode, String errorMsg);
}
