package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public class AudioUtils {
    /** Puts the phone's audio in the mode for two-way talk with a camera. */
    public static void getModel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
}
