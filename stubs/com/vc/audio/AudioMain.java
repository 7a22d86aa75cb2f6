package com.vc.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the talk-audio engine that com.vc.audio.MwAudioSdk and VcAudioManager drive (in
 * the product a native library: echo cancelling, noise suppression, the voice changer, WAV
 * recording and the upload of its recordings). The engine is not rebuilt: volume, speaker,
 * microphone and headset go to the phone's AudioManager; the engine's own processing is not
 * there, so the voice changer and WAV recording answer -1 and no recording is kept to upload.
 */
public class AudioMain {
    /** 0: the media stream, as the engine's voice parameters tell MwAudioSdk */
    private static final int MODE_MEDIA = 0;
    private static AudioManager audioManager;

    public String musrid;

    public AudioMain(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static int stream(int mode) {
        return mode == MODE_MEDIA ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
    }

    public boolean init() {
        return audioManager != null;
    }

    public boolean init2() {
        return audioManager != null;
    }

    public void uninit() {
    }

    public void startSound() {
    }

    public void stopSound() {
    }

    public void createfile() {
    }

    public void deletefiles() {
    }

    public void uploadfiles() {
    }

    public void localprocessfiles(int delayMs) {
    }

    public static void initphone(String manufacturer, String model, String ip, String userid, String alarmIp, String spaceId) {
    }

    /** The engine's parameters for this phone: talk audio on the media stream. */
    public static String getvoiceparams() {
        return "{\"result\":{\"AudioMain\":{\"mode\":" + MODE_MEDIA + "}}}";
    }

    /** No recording of the engine is kept, so there is nothing to upload. */
    public static String getUploadFiles() {
        return "";
    }

    /** The speaker level to talk at, in percent of the stream's maximum: the level it has. */
    public static int getSpeakerOutVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public int getPlayoutVolume(int mode) {
        return audioManager.getStreamVolume(stream(mode));
    }

    public int getMaxPlayoutVolume(int mode) {
        return audioManager.getStreamMaxVolume(stream(mode));
    }

    public void setPlayoutVolume(int volume, int mode, int direction) {
        audioManager.setStreamVolume(stream(mode), volume, direction == 0 ? 0 : AudioManager.FLAG_SHOW_UI);
    }

    public void setPlayoutSpeaker(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void enableMicrophoneMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }

    public void setAudioInputMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }

    /** The talk audio plays on the media stream (getvoiceparams). */
    public void setAudioOutputMute(boolean mute) {
        audioManager.adjustStreamVolume(stream(MODE_MEDIA), mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    public boolean isHeadsetPluged() {
        return audioManager.isWiredHeadsetOn();
    }

    /** The microphone's level while talking: no engine measures it. */
    public int GetVolumePower() {
        return 0;
    }

    public void resumeAudioConfig() {
        audioManager.setMicrophoneMute(false);
    }

    public int StartSoundTouch(int mode) {
        return -1;
    }

    public int StopSoundTouch() {
        return -1;
    }

    public int StartRecordWavFiles(String path) {
        return -1;
    }

    public int StopRecordWavFiles() {
        return -1;
    }
}
