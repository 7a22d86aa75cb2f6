/*
 * Runs one connect attempt on the manager's handler: it reports client ID and token to the log
 * callback, counts the attempt, raises the next retry delay by one second up to 60, and connects
 * with a new ConnectCallback.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.utils.Logger;

class ConnectTask implements Runnable {
    final MqttManager mqttManager;

    ConnectTask(MqttManager manager) {
        mqttManager = manager;
    }

    @Override
    public void run() {
        if (mqttManager.client == null)
            return;
        String clientId = "";
        String iotToken = "";

        if (mqttManager.logCallback != null) {
            if (mqttManager.iotInfo != null) {
                clientId = mqttManager.iotInfo.getClientId();
            }
            if (mqttManager.iotInfo != null) {
                iotToken = mqttManager.iotInfo.getIotToken();
            }
            mqttManager.logCallback.startConnect(clientId, iotToken);
        }
        // The count is logged before the increment, so the first attempt shows as 0.
        Logger.i("tag", "mqttIot服务--开始连接：第" + mqttManager.retryCount + "次");
        mqttManager.retryCount++;
        if (mqttManager.retryDelay < 60) mqttManager.retryDelay++;
        mqttManager.client.connect(new ConnectCallback(this));
    }
}
