/*
 * Instance-based wrapper around AudioMain. initAudio creates and initializes the instance, applies
 * the mute and speaker defaults, and rescales the current volume onto a 0..255 range. startAudio
 * and stopAudio drive sound, and stopAudio also uninitializes. Calls made before initAudio do
 * nothing.
 */
package com.vc.audio;

import android.content.Context;
import android.util.Log;

/**
 * 对外公开的接口
 */
public class VcAudioManager {

    private static final String TAG = VcAudioManager.class.getSimpleName();

    /**
     * Null until initAudio runs; each initAudio call replaces it.
     */
    private AudioMain m_AudioMain;

    public VcAudioManager() {

    }

    /**
     * 初始化Audio
     *
     * @param mode    控制播放类型 电话还是媒体
     */
    public boolean initAudio(Context context, int mode) {

        Log.e("打印流程", "[类VcAudioManager].[initAudio]:初始化参数");

        m_AudioMain = new AudioMain(context);
        boolean ret = m_AudioMain.init();
        if (ret) {
            int nVoice = m_AudioMain.getPlayoutVolume(mode);
            int nMaxVoice = m_AudioMain
                .getMaxPlayoutVolume(mode);
            m_AudioMain.enableMicrophoneMute(false);
            m_AudioMain.setPlayoutSpeaker(nVoice == 0 ? false : true);
            // Overrides the previous call, so the headset state alone decides the speaker.
            m_AudioMain.setPlayoutSpeaker(!m_AudioMain.isHeadsetPluged());
            // The guard avoids division by zero; e.g. nVoice 7 and nMaxVoice 15 give 7*255/15 =
            // 119.
            if (nMaxVoice != 0) {
                // 最大值为255
                int setVoice = (nVoice * 255) / nMaxVoice;
                m_AudioMain.setPlayoutVolume(setVoice, mode,0);
            }
        }
        return ret;
    }

    /**
     * 开启语音
     */
    public void startAudio() {
        if (m_AudioMain != null) {
            Log.e("打印流程", "[类VcAudioManager].[startAudio]:开始语音");
            m_AudioMain.startSound();
        }
    }

    /**
     * 停止语音
     */
    public void stopAudio() {
        if (m_AudioMain != null) {
            Log.e("打印流程", "[类VcAudioManager].[stopAudio]:停止语音");
            m_AudioMain.stopSound();
            // stopSound runs before uninit.
            m_AudioMain.uninit();
        }
    }

    public void setAudioInputMute(boolean isMute) {
        if (m_AudioMain != null) {
            Log.e("打印流程", "[类VcAudioManager].[setAudioInputMute]:录音开关" + isMute);
            m_AudioMain.setAudioInputMute(isMute);
        }
    }

    public void setAudioOutputMute(boolean isMute) {
        if (m_AudioMain != null) {
            Log.e("打印流程", "[类VcAudioManager].[setAudioOutputMute]:播音开关" + isMute);
            m_AudioMain.setAudioOutputMute(isMute);
        }
    }

}
