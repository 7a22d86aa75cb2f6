package com.tuya.sdk.ble.core.packet.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the reply to the Wi-Fi credentials. */
public class SendWiFiInfoRep extends Reps {
    public boolean status;
}
