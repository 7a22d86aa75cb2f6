/*
 * Static facade over one shared AudioMain instance. sdkInit must run first to create it, then
 * initphone sets up the native side, reads the playback mode from a JSON parameter string, and
 * applies the initial mute, speaker and volume settings. Most other methods forward to that
 * instance and return a fallback (-1, 0 or null) or do nothing while it is null. addAudioVolume
 * and downAudioVolume do not check for null. audioMode is shared state set in initphone and passed
 * to every volume call.
 */
package com.vc.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

public class MwAudioSdk {
    private static final String TAG = MwAudioSdk.class.getSimpleName();

    /**
     * Null until sdkInit runs; each sdkInit call replaces it with a new instance.
     */
    private static AudioMain m_AudioMain;

    // 控制播放类型，电话还是媒体
    private static int audioMode;

    public static String muserid = "1234567890";

    /**
     * Always returns true; it only creates the AudioMain instance, and initialization happens
     * later in initphone.
     */
    public static boolean sdkInit(Context context) {
        Log.e("打印流程", "[类VcAudioManager].[initAudio]:初始化参数");

        m_AudioMain = new AudioMain(context);
        return true;
    }

    public static void initphone(String ip,String puserid,String alarmbusinessip,String mspaceid)
    {
        String cpuAbi = "";
        try {
            // Reads ro.product.cpu.abi through reflection on the hidden SystemProperties class;
            // any failure is caught and only logged, leaving cpuAbi at its initial value.
            @SuppressLint("PrivateApi") Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method getMethod = aClass.getDeclaredMethod("get", String.class);
            //参数一：获取手机的哪个属性信息 ro.product.cpu.abi：手机支持的平台
            cpuAbi = (String) getMethod.invoke(aClass, "ro.product.cpu.abi");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "当前平台: " + cpuAbi);

        // The whole phone setup is skipped when sdkInit has not been called.
        if (m_AudioMain != null) {
            Log.e(TAG,Build.MANUFACTURER+" "+Build.MODEL);
            // The user id and file creation come before the native initphone call.
            m_AudioMain.musrid = puserid;

            m_AudioMain.createfile();
            AudioMain.initphone(Build.MANUFACTURER, Build.MODEL, ip, puserid, alarmbusinessip, mspaceid);


            String voiceparams = AudioMain.getvoiceparams();
            Log.e(TAG,voiceparams);

            // The expected shape is {"result":{"AudioMain":{"mode":n}}}; if any level is missing,
            // audioMode keeps its previous value, which is 0 at start, and getIntValue yields 0
            // for a missing "mode".
            JSONObject recvJson = JSON.parseObject(voiceparams);

            if(recvJson!=null) {
                JSONObject resultjson = recvJson.getJSONObject("result");
                if(resultjson!=null){
                    JSONObject audiomain = resultjson.getJSONObject("AudioMain");
                    if (audiomain!=null) {
                        // 控制播放类型 电话还是媒体
                        audioMode = audiomain.getIntValue("mode");
                   }
               }
            }

            if (m_AudioMain.init2()) {

                int nVoice = m_AudioMain.getPlayoutVolume(audioMode);
                // The returned maximum is discarded here.
                m_AudioMain.getMaxPlayoutVolume(audioMode);
                m_AudioMain.enableMicrophoneMute(false);
                m_AudioMain.setPlayoutSpeaker(nVoice == 0 ? false : true);
                // This call overrides the previous one, so the final speaker state depends only on
                // whether a headset is plugged in.
                m_AudioMain.setPlayoutSpeaker(!m_AudioMain.isHeadsetPluged());
            }

            int maxlevel = getMaxPlayoutVolume();
            int difvalue = AudioMain.getSpeakerOutVolume();

            // Scales the maximum by a percentage using integer division, e.g. maxlevel 15 and
            // difvalue 60 give 15*60/100 = 9.
            int nextvoice = maxlevel * difvalue /100;

            // Direction 0 is used here, while addAudioVolume passes 1 and downAudioVolume passes
            // -1.
            setPlayoutVolume(nextvoice,0);
        }
    }

    public static void deletefiles()
    {
        if (m_AudioMain != null) {
            m_AudioMain.deletefiles();
        }
    }

    public static void uploadfiles()
    {
        if (m_AudioMain != null) {
            m_AudioMain.uploadfiles();
        }
    }

    /**
     * Calls the static AudioMain method but still requires sdkInit to have created the instance;
     * otherwise returns null.
     */
    public static String getUploadFiles(){
        if (m_AudioMain != null) {
            return AudioMain.getUploadFiles();
        }
        return null;
    }

    /**
     * The delay is in milliseconds and is forwarded unchanged.
     */
    public static void localprocesswithdelayms(int lDelayMs){
        if (m_AudioMain != null) {
            m_AudioMain.localprocessfiles(lDelayMs);
        }
    }

    public static  int  getVolumePower()
    {
        if (m_AudioMain != null) {
            return m_AudioMain.GetVolumePower();
        }
        return -1;
    }

    public static void setPlayoutVolume(int volume,int direction) {
        if (m_AudioMain != null) {
            m_AudioMain.setPlayoutVolume(volume, audioMode,direction);
        }
    }

    public static int getPlayoutVolume() {
        if (m_AudioMain != null) {
            return m_AudioMain.getPlayoutVolume(audioMode);
        }
        return 0;
    }

    /**
     * Always returns 0, whether or not the instance exists.
     */
    public static int setPlayoutSpeaker(boolean on) {
        if (m_AudioMain != null) {
            m_AudioMain.setPlayoutSpeaker(on);
        }
        return 0;
    }

    /**
     * Steps up by one and clamps at the maximum, e.g. 15 of 15 stays 15; throws
     * NullPointerException if sdkInit was never called.
     */
    public static void addAudioVolume() {
        int nVoice = m_AudioMain.getPlayoutVolume(audioMode);
        int nMaxVoice = m_AudioMain.getMaxPlayoutVolume(audioMode);
        int nNextVoice = nVoice + 1;
        if (nNextVoice > nMaxVoice) {
            nNextVoice = nMaxVoice;
        }

        Log.e(TAG, "将系统声音从" + nVoice + "》》" + nNextVoice);
        setPlayoutVolume(nNextVoice, 1);
    }

    /**
     * Steps down by one with a floor of 1, so 1 becomes 0 and is clamped back to 1, and this path
     * never reaches 0; there is no null check.
     */
    public static void downAudioVolume() {
        int nVoice = m_AudioMain.getPlayoutVolume(audioMode);
        int nNextVoice = nVoice - 1;
        if (nNextVoice <= 0) {
            nNextVoice = 1;
        }

        Log.e(TAG, "将系统声音从" + nVoice + "》》" + nNextVoice);
        setPlayoutVolume(nNextVoice, -1);
    }

    public static int getMaxPlayoutVolume() {
        if (m_AudioMain != null) {
            return m_AudioMain.getMaxPlayoutVolume(audioMode);
        }
        return 0;
    }

    public static void resumeAudioConfig() {
        if (m_AudioMain != null) {
            m_AudioMain.resumeAudioConfig();
        }
    }

    public static int startSoundTouch(int gain) {
        if (m_AudioMain != null) {
            return m_AudioMain.StartSoundTouch(gain);
        }
        return -1;
    }

    public static int stopSoundTouch() {
        if (m_AudioMain != null) {
            return m_AudioMain.StopSoundTouch();
        }
        return -1;
    }

    public static int startRecordWavFiles(String strPath) {
        if (m_AudioMain != null) {
            return m_AudioMain.StartRecordWavFiles(strPath);
        }
        return -1;
    }

    public static int stopRecordWavFiles() {
        if (m_AudioMain != null) {
            return m_AudioMain.StopRecordWavFiles();
        }
        return -1;
    }

    public static void enableMicrophoneMute(boolean bAutioInPutMute) {
        if (m_AudioMain != null) {
            m_AudioMain.enableMicrophoneMute(bAutioInPutMute);
        }
    }
}
