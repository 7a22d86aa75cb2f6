package com.tuya.sdk.hardware;

/**
 * The SDK's token session of this package, missing from the tree: written from its callers (the AP, EZ and token
 * presenters, ApSearcher). It asks the cloud which devices joined with a token and answers on the handler that it
 * was given: 9 with the devices, 8 with a failed Result, 18 with the devices' errors. The callers name the same
 * call several ways; each name is kept.
 */
public interface ConfigSession {
    /** asks once which devices joined with the token */
    void startWithToken(String token);

    void requestToken(String token);

    void queryDevices(String token);

    /** the record of the pairing */
    void setConfigState(ConfigState configState);

    void setCallback(ConfigState configState);

    void setConfigParams(ConfigParams configParams);

    /** the pairing's step tracer */
    void setTracer(ConfigStepCallback tracer);

    void setCallback(ConfigStepCallback tracer);

    void setStepCallback(ConfigStepCallback tracer);

    void onDestroy();
}
