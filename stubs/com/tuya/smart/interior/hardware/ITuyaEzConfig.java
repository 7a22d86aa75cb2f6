package com.tuya.smart.interior.hardware;

/**
 * Stand-in for the Tuya SDK's EZ-mode pairing, the type of ITuyaHardwarePlugin.getEZInstance (the SDK is on no
 * registry here; the tree does not name the type, the name is this stand-in's own): the members that the SDK pieces
 * in the tree call.
 */
public interface ITuyaEzConfig {
    void startConfig(String ssid, String password, String token);

    void stopConfig();
}
