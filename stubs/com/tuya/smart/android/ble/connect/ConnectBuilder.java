package com.tuya.smart.android.ble.connect;

import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the connection that a BLE protocol delegate asks the
 * stack for, and who hears its notifications and status. The stack is not rebuilt: nothing is connected from it.
 */
public class ConnectBuilder {
    /** Hears the notifications of the connected device. */
    public interface NotifyDelegate {
        void onFrameReceived(UUID serviceId, UUID characterId, byte[] data);
    }

    private String address;
    private final List<ConnectOptions.TuyaUUID> communicationServices = new ArrayList<>();
    private final List<ConnectOptions.TuyaUUID> notificationServices = new ArrayList<>();
    private NotifyDelegate notifyDelegate;
    private OnBleConnectStatusChangeListener statusChangedListener;
    private long timeout;
    private boolean autoConnect;
    private int mtu;

    public static class Builder {
        private final ConnectBuilder builder = new ConnectBuilder();

        public Builder setAddress(String address) {
            builder.address = address;
            return this;
        }

        public Builder addCommunicationService(ConnectOptions.TuyaUUID uuid) {
            builder.communicationServices.add(uuid);
            return this;
        }

        public Builder addNotificationService(ConnectOptions.TuyaUUID uuid) {
            builder.notificationServices.add(uuid);
            return this;
        }

        public Builder setNotifyDelegate(NotifyDelegate delegate) {
            builder.notifyDelegate = delegate;
            return this;
        }

        public Builder setStatusChangedListener(OnBleConnectStatusChangeListener listener) {
            builder.statusChangedListener = listener;
            return this;
        }

        public Builder setTimeout(long timeoutMillis) {
            builder.timeout = timeoutMillis;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            builder.autoConnect = autoConnect;
            return this;
        }

        public Builder setMtu(int mtu) {
            builder.mtu = mtu;
            return this;
        }

        public ConnectBuilder build() {
            return builder;
        }
    }
}
