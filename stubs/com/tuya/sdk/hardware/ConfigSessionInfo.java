package com.tuya.sdk.hardware;

/**
 * The SDK's session of an EZ-mode pairing of this package, missing from the tree: written from its caller
 * (MultiEzSearchPresenter): the token and the Wi-Fi that the devices are to join.
 */
public interface ConfigSessionInfo {
    String getToken();

    String getSsid();

    String getPassword();
}
