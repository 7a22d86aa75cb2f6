package cn.com.streamax.miotp.p2p.jni;

import java.util.ArrayList;

/**
 * Stand-in for the P2P client library cn.com.streamax.miotp, which no registry serves: what
 * P2pJni reports back for its requests (the app hands an implementation to
 * P2pJni.P2pClientSdkSetCallback). The answers arrive later, on the library's thread; a result
 * of 0 (or another value not below 0) means done, -9998 that the camera was not reached, -9999
 * that it refused the password.
 */
public interface IP2pJniCallback {

    /** the camera does not do what was asked (a download of a recording) */
    void onDevNotSupport(String deviceId);

    /** a recording's file turned into MP4: state 2 done (4 repaired, 5 not repaired), 1 failed */
    void onPlayShortAV(int state, String path);

    /** zones: x, y, width, height of each of the num zones */
    void onGetZoneData(String deviceId, int result, int num, int[] zones);

    void onSetZoneData(String deviceId, int result);

    /** path: the picture file written */
    void onGetDevCover(String deviceId, int result, String path);

    void onGetMicrowaveRadar(String deviceId, int result, int enable, int humanEnable);

    void onSetMicrowaveRadar(String deviceId, int result);

    /** result 9997: the camera sent the test e-mail; else errorCode tells why not */
    void onSendTestEmail(String deviceId, int result, int errorCode);

    /** state 1: the camera records to the cloud */
    void onGetCloudSwitch(String deviceId, int result, int state);

    void onSetCloudSwitch(String deviceId, int result);

    void onGetCloudMaster(String deviceId, int result, String master);

    void onSetCloudMaster(String deviceId, int result);

    void onGetCloudRegion(String deviceId, int result, int region);

    /**
     * The sensors paired with the camera's presets: keyEnable/keyIndex for the keypad's 8 items,
     * groupEnable/groupIndex one row of 8 items for each of the 8 groups.
     */
    void onGetSensor(String deviceId, int result, int[] keyEnable, int[] keyIndex,
                     ArrayList<int[]> groupEnable, ArrayList<int[]> groupIndex);

    /** result: the slot of the siren box written, else 0 */
    void onSetOneSirenBox(String deviceId, int result);

    /** boxIndex[i]: i + 1 where slot i holds a siren box named names[i], else 0 */
    void onGetExternalSirenBox(String deviceId, int result, int buzzer, int[] triggers, int[] boxIndex, String[] names);

    void onGetMoreSettings(String deviceId, int result, int channels, int subtype, int iceScene);

    /**
     * A camera raised an alarm. alarmType: 1 a sensor, 2 human detection, 3 a pet, 4 motion
     * detection, 5 the microwave radar; a sensor's alarm names the sensor by its group and item;
     * uuid tells the alarm apart from any other.
     */
    void onAlarm(String deviceId, int alarmType, int group, int item, String uuid);
}
