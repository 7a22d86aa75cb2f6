package com.fenrofen.sdk.callback;

/**
 * Receives each MQTT message (and the SDK's own events) as JSON text.
 */
public interface IMessageCallback {

    /**
     * This is the only method, so a lambda can serve as the listener.
     */
    void messageArrived(String message);
}
