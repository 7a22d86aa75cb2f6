package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceMessageStatus;
import java.util.List;

/**
 * Result of reading which devices have unread messages.
 */
public interface IDeviceMessageStatusCallback {

    void onSuccess(List<DeviceMessageStatus> deviceMessageStatuses);

    void onError(int errorCode, String errorMsg);
}
