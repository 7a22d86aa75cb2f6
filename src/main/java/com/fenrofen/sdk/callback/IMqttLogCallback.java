/*
 * Callback for MQTT connection lifecycle events, each reported with the client id.
 */
package com.fenrofen.sdk.callback;

public interface IMqttLogCallback {

    void startConnect(String reason, String clientId);

    void connectSuccess(String clientid);

    void connectFailed(String reason, String clientId);

    void connectionLost(String clientId);
}
