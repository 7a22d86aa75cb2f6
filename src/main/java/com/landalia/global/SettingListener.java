package com.landalia.global;

import android.content.Intent;

import com.p2p.core.ISettingCallback;
import com.p2p.core.P2PValue;

/**
 * Receives the P2P library's answers to the settings requests and hands them to the screens as
 * the com.hikam.pro.RET_* and ACK_RET_* broadcasts that they register for.
 */
public class SettingListener implements ISettingCallback {

    @Override
    public void onCheckPassword(String deviceId, String model, int result) {
        Intent intent = new Intent();
        // the newer models answer on the second channel, which the cloud authorisation listens to
        if (P2PValue.HikamDeviceModelList.contains(model)) {
            intent.setAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD2");
        } else {
            intent.setAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD");
        }
        intent.putExtra("result", result);
        intent.putExtra("model", model);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetAlarmEmailAck(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetAlarmEmail(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_ALARM_EMAIL");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetAlarmEmail(String deviceId, int result, String provider, String smtpServer, int smtpPort, int sslType,
                                String account, String password, String addr1, String addr2, String addr3) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP");
        intent.putExtra("contactId", deviceId);
        intent.putExtra("result", result);
        intent.putExtra("provider", provider);
        intent.putExtra("smtp_server", smtpServer);
        intent.putExtra("smtp_port", smtpPort);
        intent.putExtra("ssl_type", sslType);
        intent.putExtra("email_account", account);
        intent.putExtra("email_password", password);
        intent.putExtra("email_addr1", addr1);
        intent.putExtra("email_addr2", addr2);
        intent.putExtra("email_addr3", addr3);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetHumanDetect(String deviceId, int enable) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_HUMAN_DETECT");
        intent.putExtra("enable", enable);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetHumanDetect(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_HUMAN_DETECT");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onGetNightVisionTiming(String deviceId, int result, int[] startH, int[] startM, int[] endH, int[] endM) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_GET_NIGHTVISION_TIMING");
        intent.putExtra("result", result);
        intent.putExtra("startH", startH);
        intent.putExtra("startM", startM);
        intent.putExtra("endH", endH);
        intent.putExtra("endM", endM);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetNightVisionTiming(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_NIGHTVISION_TIMING");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void onSetExternalSirenBox(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.hikam.pro.RET_SET_EXTERNAL_SIREN_BOX");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }
}
