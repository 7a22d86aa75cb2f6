/*
 * Confirm action of the clear-records dialog: empties the in-memory list and refreshes the view at
 * once, then deletes the device's stored records through ClearRecordsTask on a new thread.
 */
package com.landalia.activity.fenrofen;

import com.landalia.widget.NormalDialog;

class ClearRecordsListener implements NormalDialog.OnButtonOkListener {

    final FenrofenAlarmRecordActivity activity;

    ClearRecordsListener(FenrofenAlarmRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.loading.showLoadingDialog();
        activity.messagesList.clear();
        activity.adapter.notifyDataSetChanged();
        // The thread is not joined, so cancel() below runs while the database deletion may still
        // be in progress.
        new Thread(new ClearRecordsTask(this)).start();
        activity.loading.cancel();
    }

}
