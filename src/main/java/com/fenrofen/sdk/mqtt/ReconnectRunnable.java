package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;

/**
 * Runs after the 32111 pause; ends the pause, then rebuilds and connects with the stored user and
 * IoT info, doing nothing if either is missing.
 */
class ReconnectRunnable implements Runnable {
    final ConnectCallback connectCallback;

    ReconnectRunnable(ConnectCallback callback) {
        connectCallback = callback;
    }

    @Override
    public void run() {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        MqttIotInfo mqttIotInfo = FenrofenUser.getInstance().getMqttIotInfo();
        if (userInfo != null && mqttIotInfo != null) {
            MqttManager mqttManager = connectCallback.connectTask.mqttManager;
            // the pause is over: a failure of this connect is handled again
            mqttManager.reconnectSuppressed = false;
            mqttManager.rebuildClient(userInfo, mqttIotInfo, mqttManager.application);
        }
    }
}
