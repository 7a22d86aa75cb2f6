package com.p2p.core;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: what P2PHandler reports
 * back about a call to a camera, here the playback of a recording (the app hands an
 * implementation to P2PHandler.p2pInit). type 1 is a recording on the camera's SD card, 2 one
 * from the cloud. The answers arrive later, on the library's thread.
 */
public interface IP2P {

    /** the camera took the call */
    void onAccept(String deviceId, int type);

    /** the video comes: the player may show it */
    void onReady(String deviceId, int type);

    /** the call ended: reason 0 the recording played to its end, 1 the camera refused the call */
    void onReject(String deviceId, int type, int reason);
}
