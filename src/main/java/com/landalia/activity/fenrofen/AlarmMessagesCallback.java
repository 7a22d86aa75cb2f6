/*
 * Receives the alarm messages fetched for one device. On success the list goes to the UI thread,
 * where it is merged into the activity's shared messagesList, re-sorted newest first, the loading
 * dialog is closed and the adapter refreshed. At the same time a SaveMessagesThread stores the
 * same list object in the database. On error it only closes the dialog.
 */
package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;

import java.util.List;

class AlarmMessagesCallback implements IDeviceAlarmMessagesCallback {
    private void dismissLoadingOnErrorUi() {
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            // Nulling the field makes later checks skip the dialog, and the activity's clear
            // button builds a new one when it finds null.
            activity.loading = null;
        }
    }

    /**
     * Merges into the list that already holds the database copies and re-sorts the whole list
     * before the adapter is refreshed, so the view shows the sorted order.
     */
    private void addMessagesOnUi(List<DeviceAlarmMessage> alarMessageList) {
        activity.messagesList.addAll(alarMessageList);
        activity.ListSort(activity.messagesList);
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
            activity.loading = null;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.runOnUiThread(() -> dismissLoadingOnErrorUi());
    }

    @Override
    public void onSuccess(List<DeviceAlarmMessage> alarMessageList, CameraInfo cameraInfo) {
        activity.runOnUiThread(() -> addMessagesOnUi(alarMessageList));
        // The save is not synchronized with the UI merge above; both read the same
        // alarMessageList.
        new SaveMessagesThread(this, alarMessageList).start();
    }

    final FenrofenAlarmRecordActivity activity;

    AlarmMessagesCallback(FenrofenAlarmRecordActivity activity) {
        this.activity = activity;
    }
}
