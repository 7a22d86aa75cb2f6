package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app calls. */
public interface ITuyaSmartCameraP2P {
    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void destroyP2P();

    /** the view (TuyaCameraView.createdView) that the video goes to */
    void generateCameraView(Object view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener();

    /** clarity: 2 SD, 4 HD */
    void startPreview(int clarity, OperationDelegateCallBack callBack);

    /** answers the clarity now streamed */
    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    /** mute: 1 muted, 0 the camera's sound plays; answers the mute state now in force */
    void setMute(int mute, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    void sendAudioTalkData(byte[] data, int length);

    /** writes a picture of the video into the folder dir; answers its path */
    void snapshot(String dir, Context context, OperationDelegateCallBack callBack);

    /** writes a picture of the video to path + name + ".png", with no answer */
    void snapshotSilence(String path, String name);

    /** records the video into the folder dir until stopRecordLocalMp4, which answers the file's path */
    void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    /** answers {"dataDays":["3","17"]}: the days of the month (1 to 12) that the SD card holds recordings of */
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    /** answers {"count":n,"items":[{"startTime":..,"endTime":..}]}, times in seconds */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    /** plays the SD card from playTime within a recorded slice; finishCallBack comes at its end */
    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack,
                       OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);
}
