package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members
 * that the app calls. No microphone is captured by the stand-in, so no echo data comes.
 */
public abstract class AbsP2pCameraListener {
    /** the phone's microphone during talk, to be sent on to the camera */
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
    }
}
