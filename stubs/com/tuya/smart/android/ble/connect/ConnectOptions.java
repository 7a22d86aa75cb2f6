package com.tuya.smart.android.ble.connect;

import java.util.UUID;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the options of a BLE connection; the tree uses its service and characteristic pair. */
public class ConnectOptions {
    public static class TuyaUUID {
        private final UUID serviceUuid;
        private final UUID characterUuid;
        private final boolean required;

        public TuyaUUID(UUID serviceUuid, UUID characterUuid) {
            this(serviceUuid, characterUuid, true);
        }

        public TuyaUUID(UUID serviceUuid, UUID characterUuid, boolean required) {
            this.serviceUuid = serviceUuid;
            this.characterUuid = characterUuid;
            this.required = required;
        }
    }
}
