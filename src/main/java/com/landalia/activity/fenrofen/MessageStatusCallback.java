/*
 * Handles the reply to the device message-status query. On success it scans the list for entries
 * whose serial number equals the camera's, fetching alarm messages when such an entry has messages
 * and otherwise posting a MessageStatusResultTask to the UI thread. An empty list or an error also
 * posts such a task, with code 0 for error, 1 for no messages and 2 for an empty list. The three
 * dismiss helpers each close and null the activity's loading dialog, and only the error helper
 * also refreshes the adapter.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;

import java.util.List;

class MessageStatusCallback implements IDeviceMessageStatusCallback {
    void dismissLoadingOnErrorUi() {
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            activity.loading = null;
        }
        activity.adapter.notifyDataSetChanged();
    }

    void dismissLoadingOnSuccessUi() {
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            activity.loading = null;
        }
    }

    void dismissLoadingAfterStatusUi() {
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            activity.loading = null;
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.runOnUiThread(new MessageStatusResultTask(this, 0));
    }

    @Override
    public void onSuccess(List<DeviceMessageStatus> deviceMessageStatusList) {
        if (deviceMessageStatusList.size() > 0) {
            for (DeviceMessageStatus messageStatus : deviceMessageStatusList) {
                // Matches by serial number; each matching entry is handled, while a list with no
                // matching entry starts neither a fetch nor a result task.
                if (messageStatus.getSnNum().equals(activity.cameraInfo.getSnNum())) {
                    if (messageStatus.isHasMessage()) {
                        activity.getAlarmMessages(messageStatus);
                    } else {
                        activity.runOnUiThread(new MessageStatusResultTask(this, 1));
                    }
                }
            }
        } else {
            activity.runOnUiThread(new MessageStatusResultTask(this, 2));
        }
    }

    final FenrofenAlarmRecordActivity activity;

    MessageStatusCallback(FenrofenAlarmRecordActivity activity) {
        this.activity = activity;
    }
}
