/*
 * Stores a batch of alarm messages in the database one at a time on a background thread, using the
 * context of the activity reached through the given AlarmMessagesCallback.
 */
package com.landalia.activity.fenrofen;

import com.landalia.data.DataManager;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;

import java.util.List;

class SaveMessagesThread extends Thread {
    final AlarmMessagesCallback callback;
    /**
     * Raw List; each element is cast to DeviceAlarmMessage on insert, so an element of any other
     * type throws ClassCastException.
     */
    final List messages;

    SaveMessagesThread(AlarmMessagesCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        for (int i = 0; i < messages.size(); i++) {
            DataManager.insertAlarmMessage(callback.activity.mContext,
                    (DeviceAlarmMessage) messages.get(i));
        }
    }
}
