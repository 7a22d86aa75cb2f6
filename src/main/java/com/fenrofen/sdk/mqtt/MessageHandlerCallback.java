/*
 * Returning false lets the Handler process messages normally; posted Runnables never reach it.
 */
package com.fenrofen.sdk.mqtt;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {
    MessageHandlerCallback() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
