package com.landalia.global;

import android.content.Intent;

import cn.com.streamax.miotp.p2p.jni.IP2pJniCallback;

import java.util.ArrayList;

/**
 * Receives the P2P client library's answers and hands them to the screens as the
 * com.hikam.pro.RET_* broadcasts that they register for.
 */
public class P2pJniListener implements IP2pJniCallback {

    @Override
    public void onGetZoneData(String deviceId, int result, int num, int[] zones) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_SET_ZONE");
        intent.putExtra("result", result);
        intent.putExtra("num", num);
        intent.putExtra("zones", zones);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetZoneData(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_SET_ZONE");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetDevCover(String deviceId, int result, String path) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_COVER");
        intent.putExtra("result", result);
        intent.putExtra("path", path);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetMicrowaveRadar(String deviceId, int result, int enable, int humanEnable) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_MICROWAVE_RADAR");
        intent.putExtra("contactId", deviceId);
        intent.putExtra("result", result);
        intent.putExtra("enable", enable);
        intent.putExtra("bHumanDetectionEnable", humanEnable);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetMicrowaveRadar(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_MICROWAVE_RADAR");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSendTestEmail(String deviceId, int result, int errorCode) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SEND_TEST_EMAIL");
        intent.putExtra("result", result);
        intent.putExtra("error_code", errorCode);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetCloudSwitch(String deviceId, int result, int state) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_CLOUD_SWITCH");
        intent.putExtra("result", result);
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetCloudSwitch(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_CLOUD_SWITCH");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetCloudMaster(String deviceId, int result, String master) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_CLOUD_MASTER");
        intent.putExtra("result", result);
        intent.putExtra("master", master);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetCloudMaster(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_CLOUD_MASTER");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetCloudRegion(String deviceId, int result, int region) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_CLOUD_REGION");
        intent.putExtra("result", result);
        intent.putExtra("region", region);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetSensor(String deviceId, int result, int[] keyEnable, int[] keyIndex,
                            ArrayList<int[]> groupEnable, ArrayList<int[]> groupIndex) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_SENSOR");
        intent.putExtra("result", result);
        intent.putExtra("key_preset_enable", keyEnable);
        intent.putExtra("key_preset_index", keyIndex);
        intent.putExtra("data_preset_enable", groupEnable);
        intent.putExtra("data_preset_index", groupIndex);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetOneSirenBox(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetExternalSirenBox(String deviceId, int result, int buzzer, int[] triggers, int[] boxIndex, String[] names) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX");
        intent.putExtra("result", result);
        intent.putExtra("buzzerState", buzzer);
        intent.putExtra("isMotion", triggers[0]);
        intent.putExtra("isHuman", triggers[1]);
        intent.putExtra("isSensor", triggers[2]);
        intent.putExtra("isPet", triggers[3]);
        intent.putExtra("isRadar", triggers[4]);
        intent.putExtra("sirenbox_count", boxIndex.length);
        intent.putExtra("sirenBoxIndex", boxIndex);
        intent.putExtra("data", names);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetMoreSettings(String deviceId, int result, int channels, int subtype, int iceScene) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_MORE_SETTINGS");
        intent.putExtra("result", result);
        intent.putExtra("args1", channels);
        intent.putExtra("args2", subtype);
        intent.putExtra("args3", iceScene);
        MyApp.app.sendBroadcast(intent);
    }
}
