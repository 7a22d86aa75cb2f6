package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;
import com.tuya.smart.android.camera.sdk.callback.TuyaSmartDoorBellObserver;

import java.util.List;

/** Stand-in for the Tuya IPC SDK type of this name (the SDK is on no registry here): the members that the app implements. */
public interface ITuyaIPCDoorBellManager {
    void setDoorbellRingTimeOut(int seconds);

    TYDoorBellCallModel getCallModelByMessageId(String messageId);

    int answerDoorBellCall(String messageID);

    int hangupDoorBellCall(String messageID);

    void generateCallModel(String messageID, String devID, String ringType, long createTime);

    void removeAllObservers();

    void addObserver(TuyaSmartDoorBellObserver doorBellObserver);

    void removeObserver(TuyaSmartDoorBellObserver doorBellObserver);

    List<TuyaSmartDoorBellObserver> getAllObservers();

    void refuseDoorBellCall(String messageID);

    void setIgnoreWhenCalling(boolean isIgnore);
}
