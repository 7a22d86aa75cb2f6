/*
 * Wraps one Paho MqttAsyncClient: the Builder turns its settings into MqttConnectOptions and an
 * in-memory client, connect installs the event callback and starts an asynchronous connect, and
 * subscribe, disconnect and close act on that same client. The listener given to connect is
 * stored, so subscribe results reach a listener only after connect has been called; before that
 * they are dropped. Call build, then connect, then subscribe.
 */
package com.fenrofen.sdk.mqtt;

import android.app.Application;

import com.fenrofen.sdk.utils.Logger;

import java.nio.charset.StandardCharsets;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The SDK's MQTT connection over the Eclipse Paho client: one broker, one client id, the events of
 * the connection and its messages reported to one MqttCallbackListener. Built by its Builder.
 */
public class MqttClient {
    /**
     * Set only by Builder.build, together with options; a MqttClient from the Builder always has
     * both.
     */
    private MqttAsyncClient client;
    private MqttConnectOptions options;
    /**
     * Null until connect; subscribe checks it before each report.
     */
    private MqttCallbackListener listener;

    private MqttClient() {
    }

    /**
     * Starts connecting; the result and every later event go to listener.
     */
    public void connect(final MqttCallbackListener callbackListener) {
        listener = callbackListener;
        // The callback is installed before the connect starts, so no message or loss on this
        // connection reaches the client without a listener.
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callbackListener.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // The payload bytes are decoded as UTF-8 text; the QoS the message arrived with is
                // passed along.
                callbackListener.onMessage(topic, new String(message.getPayload(), StandardCharsets.UTF_8), message.getQos());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                callbackListener.deliveryComplete(token);
            }
        });
        try {
            // Returns at once; the result arrives later on a Paho thread through this action
            // listener, with no user context.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    callbackListener.onConnectSuccess(token);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    callbackListener.onConnectFailure(token, exception);
                }
            });
        } catch (MqttException e) {
            // An error raised before the attempt starts is reported through the same
            // onConnectFailure path, with a null token, so callers handle one failure path.
            callbackListener.onConnectFailure(null, e);
        }
    }

    public void subscribe(String[] topics, int[] qos) {
        try {
            // qos[i] is the QoS for topics[i]; the result is asynchronous and reported to the
            // listener stored by connect.
            client.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    if (listener != null) listener.onSubscribeSuccess(token);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    if (listener != null) listener.onSubscribeFailure(token, exception);
                }
            });
        } catch (MqttException e) {
            // As in connect, a synchronous failure is reported with a null token.
            if (listener != null) listener.onSubscribeFailure(null, e);
        }
    }

    public boolean isConnected() {
        // Reflects Paho's current state, so it is false while a connect is still in progress or
        // after the connection was lost.
        return client.isConnected();
    }

    /**
     * Ends the connection if there is one; a client that is not connected is left as it is.
     */
    public void disconnect() {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            // Errors are only logged; the caller sees no failure.
            Logger.e("MqttClient", "disconnect: " + e);
        }
    }

    /**
     * Frees the client; it is not used again after this.
     */
    public void close() {
        try {
            // true asks Paho to close even when the client is not fully disconnected.
            client.close(true);
        } catch (MqttException e) {
            Logger.e("MqttClient", "close: " + e);
        }
    }

    public static class Builder {
        private boolean legacyMode;
        private String clientId;
        private String serverUri;
        /**
         * Defaults: keep-alive 60 seconds, no automatic reconnect, connect timeout 30 seconds.
         */
        private int keepAlive = 60;
        private String userName;
        private String password;
        private boolean autoReconnect;
        private int connectionTimeout = 30;
        private SocketFactory socketFactory;

        /**
         * The legacy channel speaks MQTT 3.1, the IoT channel MQTT 3.1.1.
         */
        public Builder setLegacyMode(boolean legacyMode) {
            this.legacyMode = legacyMode;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setServerUri(String serverUri) {
            this.serverUri = serverUri;
            return this;
        }

        public Builder setKeepAlive(int seconds) {
            this.keepAlive = seconds;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setAutoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }

        public Builder setConnectionTimeout(int seconds) {
            this.connectionTimeout = seconds;
            return this;
        }

        /**
         * The socket factory of an ssl:// broker (its own CA certificates); null keeps the default.
         */
        public Builder setSocketFactory(SocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }

        /**
         * The client keeps its session in memory only; the application is not needed by it.
         */
        public MqttClient build(Application application) {
            MqttClient mqttClient = new MqttClient();
            MqttConnectOptions options = new MqttConnectOptions();
            // legacyMode true gives MQTT 3.1; false, the default, gives 3.1.1.
            options.setMqttVersion(legacyMode ? MqttConnectOptions.MQTT_VERSION_3_1 : MqttConnectOptions.MQTT_VERSION_3_1_1);
            // With a clean session the broker keeps no subscriptions between connections, so
            // topics have to be subscribed again after each new connection.
            options.setCleanSession(true);
            options.setKeepAliveInterval(keepAlive);
            options.setConnectionTimeout(connectionTimeout);
            options.setAutomaticReconnect(autoReconnect);
            // Settings left null keep Paho's own defaults.
            if (userName != null) options.setUserName(userName);
            if (password != null) options.setPassword(password.toCharArray());
            if (socketFactory != null) options.setSocketFactory(socketFactory);
            mqttClient.options = options;
            try {
                mqttClient.client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            } catch (MqttException e) {
                // A MqttException from the constructor becomes an unchecked
                // IllegalArgumentException naming the URI, so build never returns a MqttClient
                // without its client.
                throw new IllegalArgumentException("MQTT client for " + serverUri + ": " + e, e);
            }
            return mqttClient;
        }
    }
}
