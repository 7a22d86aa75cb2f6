/*
 * Long-press handler for the alarm list: builds a confirmation dialog naming the message's
 * creation time and attaches a DeleteMessageListener carrying the message, its position and the
 * adapter, so the record is deleted only if the user confirms.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

    final FenrofenAlarmRecordActivity activity;

    ItemLongClickListener(FenrofenAlarmRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes messagesList directly, which relies on the adapter showing that
        // list in the same order.
        DeviceAlarmMessage message = activity.messagesList.get(position);
        NormalDialog dialog = new NormalDialog(activity.mContext,
                activity.mContext.getResources().getString(R.string.delete_alarm_records),
                activity.mContext.getResources().getString(R.string.are_you_sure_delete) + " " + message.getCreateDate() + "?",
                activity.mContext.getResources().getString(R.string.delete),
                activity.mContext.getResources().getString(R.string.cancel));
        // 长按item弹出删除记录窗口
        dialog.setOnButtonOkListener(new DeleteMessageListener(this, message, position, adapter));
        dialog.showDialog();
        // Returns false, so the long click is reported as not consumed.
        return false;
    }
}
