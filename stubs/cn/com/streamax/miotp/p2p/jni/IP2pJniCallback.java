package cn.com.streamax.miotp.p2p.jni;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves: what
 * P2pJni reports back for its requests (the app hands an implementation to
 * P2pJni.P2pClientSdkSetCallback). The answers arrive later, on the library's thread; a result
 * of 0 means done, other values that the camera refused or was not reached.
 */
public interface IP2pJniCallback {

    /** zones: x, y, width, height of each of the num zones */
    void onGetZoneData(String deviceId, int result, int num, int[] zones);

    void onSetZoneData(String deviceId, int result);

    /** path: the picture file written */
    void onGetDevCover(String deviceId, int result, String path);

    void onGetMicrowaveRadar(String deviceId, int result, int enable, int humanEnable);

    void onSetMicrowaveRadar(String deviceId, int result);

    /** result 9997: the camera sent the test e-mail; else errorCode tells why not */
    void onSendTestEmail(String deviceId, int result, int errorCode);
}
