/*
 * Background job that deletes stored alarm messages through DataManager by the current camera's
 * device UUID, reaching context and camera info through the owning listener's activity.
 */
package com.landalia.activity.fenrofen;

import com.landalia.data.DataManager;

class ClearRecordsTask implements Runnable {
    final ClearRecordsListener owner;

    ClearRecordsTask(ClearRecordsListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataManager.deleteAlarmMsgByDeviceUUID(owner.activity.mContext,
                owner.activity.cameraInfo.getDeviceUUID());
    }
}
