/*
 * Reacts to the outcome of each connect attempt started by its ConnectTask, and steers the shared
 * manager's flags from it. Every event is first reported to the manager's log callback, if one is
 * set, and then logged. Success clears the retry state and pending handler work, then subscribes
 * to the IoT info's topic. Failures and lost connections lead to a token refresh, a login-conflict
 * check, a synthetic 104 message, a 60 s pause or a delayed retry. Nothing reconnects once the
 * manager is logged out.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ConnectCallback implements MqttCallbackListener {
    final ConnectTask connectTask;

    ConnectCallback(ConnectTask task) {
        connectTask = task;
    }

    @Override
    public void connectionLost(Throwable cause) {
        // The three exception texts are joined into one string for the log callback; with a null
        // cause it receives an empty string.
        IMqttLogCallback listener = connectTask.mqttManager.logCallback;
        MqttManager current = connectTask.mqttManager;
        if (listener != null) {
            String err = "";
            if (cause != null) {
                err = "1.toString: " + cause.toString();
                err += "; 2.Message: " + cause.getMessage();
                err += "; 3.LocalizedMessage: " + cause.getLocalizedMessage();
            }
            current.logCallback.connectionLost(err);
        }
        if (cause == null)
            Logger.i("tag", "mqttIot服务--断开连接：" + "arg0为空：");
        else
            Logger.i("tag", "mqttIot服务--断开连接：" + cause.toString());
        current.connected = false;
        // After a logout the loss is only recorded; no refresh or retry starts.
        if (current.loggedOut) return;
        // An expired login gets a fresh token first; on success the manager rebuilds the client
        // and connects again, so no retry is queued here.
        if (current.isLoginExpired()) {
            Logger.i("tag", "mqttIot服务--断开连接：超过5天，重新获取token重连");
            current.refreshIotToken();
        } else {
            // connected was just cleared, so only a pending attempt stops this; the conflict check
            // queues the reconnect itself unless it answers 1023.
            if (!current.connected && !current.connecting) {
                if (current.retryCount < current.maxRetryCount)
                    current.checkLoginConflict();
            }
        }
    }

    @Override
    public void onMessage(String topic, String payload, int qos) {
        Logger.i("tag", "mqttIot服务--消息：" + payload);
        connectTask.mqttManager.handleMessage(topic, payload);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void onConnectSuccess(IMqttToken asyncActionToken) {
        IMqttLogCallback listener = connectTask.mqttManager.logCallback;
        MqttManager current = connectTask.mqttManager;
        if (listener != null) {
            String res = "";
            if (asyncActionToken != null) {
                res = asyncActionToken.toString();
            }
            current.logCallback.connectSuccess(res);
        }
        if (asyncActionToken != null)
            Logger.i("tag", "mqttIot服务--连接成功：" + asyncActionToken.toString());
        else
            Logger.i("tag", "mqttIot服务--连接成功：");

        current.connected = true;
        current.connecting = false;
        current.reconnectSuppressed = false;
        current.loggedOut = false;
        current.resetRetryState();
        // Drops any queued ConnectTask or ReconnectRunnable, so a late attempt cannot start over
        // the working connection.
        current.handler.removeCallbacksAndMessages(null);

        if (current.client != null) {
            // One topic, taken from the stored IoT info, is subscribed at QoS 2; the result
            // arrives in onSubscribeSuccess or onSubscribeFailure.
            String subTopic = current.iotInfo.getSubTopic();
            int[] qos = {2};
            String[] topics = {subTopic};
            current.client.subscribe(topics, qos);
        }
    }

    @Override
    public void onConnectFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttManager manager = connectTask.mqttManager;
        // During the 32111 pause every failure is ignored, flags included, so the pending
        // ReconnectRunnable alone decides when to try again.
        if (manager.reconnectSuppressed) return;

        IMqttLogCallback listener = manager.logCallback;
        if (listener != null) {
            String asyncStr = "", error = "";
            if (asyncActionToken != null) asyncStr = asyncActionToken.toString();
            if (exception != null) {
                error = "1.toString: " + exception.toString();
                error += "; 2.Message: " + exception.getMessage();
                error += "; 3.LocalizedMessage: " + exception.getLocalizedMessage();
            }
            manager.logCallback.connectFailed(asyncStr, error);
        }

        String asyncMsg = "", exceptionMsg = "";
        if (asyncActionToken != null) {
            asyncMsg = asyncActionToken.toString();
        }
        if (exception != null) {
            exceptionMsg = exception.toString();
        }
        Logger.i("tag", "mqttIot服务--连接失败：" + "object: " + asyncMsg + "; msg: " + exceptionMsg);
        manager.connected = false;
        manager.connecting = false;
        if (manager.loggedOut) return;

        // Exception text containing "(4)" becomes a msgid 104 message stamped with the current
        // time, so it passes the login-time check in handleMessage and ends the session like a 104
        // from the broker.
        if (exception != null && exception.toString().contains("(4)")) {
            BaseJSONObject loggedOutInfo = new BaseJSONObject();
            Format f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            long invalidmStm = System.currentTimeMillis();
            String invalidRes = f.format(invalidmStm);
            loggedOutInfo.put("msgid", 104);
            loggedOutInfo.put("invalidtype", "错误的用户名或密码 (4)");
            loggedOutInfo.put("invalidtime", invalidRes);
            loggedOutInfo.put("t", invalidmStm + "");
            String payLoadMsg = loggedOutInfo.toString();
            MqttManager.getInstance().handlePayload(payLoadMsg);
        } else if (exception != null && exception.toString().contains("(32111)")) {
            // Blocks other reconnects and drops the client; ReconnectRunnable ends the pause and
            // rebuilds it after 60 s.
            manager.reconnectSuppressed = true;
            // The queue is cleared before the post, or the ReconnectRunnable would be cancelled
            // too; with client null, scheduleReconnect and ConnectTask do nothing until it runs.
            manager.handler.removeCallbacksAndMessages(null);
            if (manager.client != null) {
                manager.client = null;
            }
            manager.handler.postDelayed(new ReconnectRunnable(this), 60 * 1000);
        } else if (!manager.connected && !manager.connecting && manager.retryCount < manager.maxRetryCount) {
            manager.scheduleReconnect(manager.retryDelay);
        }
    }

    @Override
    public void onSubscribeSuccess(IMqttToken mqttToken) {
        Logger.i("tag", "mqttIot服务--订阅成功：" + connectTask.mqttManager.iotInfo.getSubTopic());
    }

    @Override
    public void onSubscribeFailure(IMqttToken mqttToken, Throwable exception) {
        Logger.i("tag", "mqttIot服务--订阅失败：" + connectTask.mqttManager.iotInfo.getSubTopic());
    }
}
