package com.tuya.smart.interior.hardware;

import android.content.Context;

/**
 * Stand-in for the Tuya SDK's AP-mode pairing, the type of ITuyaHardwarePlugin.getAPInstance (the SDK is on no
 * registry here; the tree does not name the type, the name is this stand-in's own): the members that the SDK pieces
 * in the tree call.
 */
public interface ITuyaApConfig {
    void startConfig(Context context, String ssid, String password, String token, IDeviceHardwareConfigListener listener);

    void stopConfig();

    void ackUpdate(int version, String type);
}
