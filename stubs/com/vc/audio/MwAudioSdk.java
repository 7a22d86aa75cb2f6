package com.vc.audio;

import android.content.Context;

/**
 * Stand-in until issue 8 for the app's talk-audio facade com.vc.audio.MwAudioSdk (in
 * src/main/java, excluded from the build with its native engine AudioMain): it holds the two calls
 * that com.fenrofen.sdk.FenrofenSdk makes, and does nothing, as no audio engine is there. Issue 8
 * brings com.vc.audio into the build and deletes this file.
 */
public class MwAudioSdk {

    /** No audio engine to start. */
    public static void sdkInit(Context context) {
    }

    /** No audio engine to route. */
    public static void setPlayoutSpeaker(boolean isOn) {
    }
}
