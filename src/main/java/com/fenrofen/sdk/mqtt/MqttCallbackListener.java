/*
 * Callbacks for one client connection: loss, arriving messages, delivery, and the results of
 * connect and subscribe; an implementation is passed to MqttClient.connect.
 */
package com.fenrofen.sdk.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface MqttCallbackListener {

    void connectionLost(Throwable cause);

    void onMessage(String topic, String payload, int qos);

    void deliveryComplete(IMqttDeliveryToken token);

    void onConnectSuccess(IMqttToken token);

    void onConnectFailure(IMqttToken mqttToken, Throwable exception);

    void onSubscribeSuccess(IMqttToken mqttToken);

    void onSubscribeFailure(IMqttToken mqttToken, Throwable exception);

}
