package com.landalia.global;

import android.content.Intent;

import cn.com.streamax.miotp.p2p.jni.IP2pJniCallback;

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
}
