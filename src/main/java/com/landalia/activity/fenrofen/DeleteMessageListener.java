/*
 * Confirm action for deleting one alarm record chosen by long press: removes it from the database
 * by message ID, then drops the entry at the position captured when the dialog opened and
 * refreshes the adapter.
 */
package com.landalia.activity.fenrofen;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.landalia.data.DataManager;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

class DeleteMessageListener implements NormalDialog.OnButtonOkListener {

    final DeviceAlarmMessage message;
    final int position;
    final BaseQuickAdapter adapter;
    final ItemLongClickListener owner;

    DeleteMessageListener(ItemLongClickListener owner, DeviceAlarmMessage message, int position,
                          BaseQuickAdapter adapter) {
        this.owner = owner;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick() {
        DataManager.deleteAlarmMsgByMsgID(owner.activity.mContext, message.getMsgID());
        // Removal is by the captured index, so the list must not be reordered or shortened while
        // the dialog is open; otherwise another entry is removed or an IndexOutOfBoundsException
        // is thrown.
        owner.activity.messagesList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
