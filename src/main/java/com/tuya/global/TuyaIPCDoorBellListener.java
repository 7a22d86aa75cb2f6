/*
 * Satisfies the SDK doorbell manager interface with bodies that do nothing: no call model,
 * observer or timeout is stored, the two call-handling methods return 0, and
 * getCallModelByMessageId and getAllObservers return null, so callers get no call state back.
 */
package com.tuya.global;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorBellManager;
import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;
import com.tuya.smart.android.camera.sdk.callback.TuyaSmartDoorBellObserver;

import java.util.List;

public class TuyaIPCDoorBellListener implements ITuyaIPCDoorBellManager {

    @Override
    public void setDoorbellRingTimeOut(int i) {

    }

    @Override
    public TYDoorBellCallModel getCallModelByMessageId(String s) {
        return null;
    }

    @Override
    public int answerDoorBellCall(String messageID) {
        return 0;
    }

    @Override
    public int hangupDoorBellCall(String messageID) {
        return 0;
    }

    @Override
    public void generateCallModel(String messageID, String devID, String ringType, long createTime) {

    }

    @Override
    public void removeAllObservers() {

    }

    @Override
    public void addObserver(TuyaSmartDoorBellObserver doorBellObserver) {

    }

    @Override
    public void removeObserver(TuyaSmartDoorBellObserver doorBellObserver) {

    }

    @Override
    public List<TuyaSmartDoorBellObserver> getAllObservers() {
        // Callers iterating this result need a null check, since no list is ever returned.
        return null;
    }

    @Override
    public void refuseDoorBellCall(String messageID) {

    }

    @Override
    public void setIgnoreWhenCalling(boolean isIgnore){

    }
}
