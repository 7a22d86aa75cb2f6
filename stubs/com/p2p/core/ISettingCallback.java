package com.p2p.core;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: what P2PHandler reports
 * back for the settings requests (the app hands an implementation to P2PHandler.p2pInit). The
 * answers arrive later, on the library's thread.
 * A result of 0 means done. A request that could not be carried out is acknowledged with 9998
 * (the camera was not reached) or 9999 (the camera refused the password); an answer that carries
 * a result carries the negative of that code. A check of the password answers 9997 when it holds.
 */
public interface ISettingCallback {

    void onCheckPassword(String deviceId, String model, int result);

    /** 0: the camera holds the new password; 9998 not reached, 9999 it had one already */
    void onSetInitPassword(String deviceId, int result);

    /** the networks that the camera sees (type 0 open, level 0 to 4) and the index of the one it is on, -1 none */
    void onGetWifiList(String deviceId, int result, int currentIndex, int count, int[] types, int[] levels, String[] names);

    void onSetWifi(String deviceId, int result);

    /** only when the recordings could not be listed (9998, 9999) */
    void onGetRecordFilesAck(String deviceId, int result);

    /** the SD card's recordings with their frame rate, sound sample rate, stream and video coding */
    void onGetRecordFiles(String deviceId, String[] names, int[] rates, int[] samples, int[] solutions, int[] videoMIMEs);

    /** state 1: an SD card is in the camera, -1: none */
    void onGetSdCard(String deviceId, int result, int state);

    /** only when the alarm e-mail settings could not be carried out (9998, 9999) */
    void onSetAlarmEmailAck(String deviceId, int result);

    /** 0: the camera keeps the settings */
    void onSetAlarmEmail(String deviceId, int result);

    void onGetAlarmEmail(String deviceId, int result, String provider, String smtpServer, int smtpPort, int sslType,
                         String account, String password, String addr1, String addr2, String addr3);

    /** 0: off, 1: on */
    void onGetHumanDetect(String deviceId, int enable);

    void onSetHumanDetect(String deviceId, int result);

    void onGetNightVisionTiming(String deviceId, int result, int[] startH, int[] startM, int[] endH, int[] endM);

    void onSetNightVisionTiming(String deviceId, int result);

    void onSetExternalSirenBox(String deviceId, int result);
}
