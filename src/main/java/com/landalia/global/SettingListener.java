/*
 * Turns each settings answer of the P2P library into one broadcast on MyApp.app, with the values
 * under the extra keys the screens read, which often differ from the parameter names. Record files
 * and alarm e-mail each have two callbacks with separate ACK_RET_* and RET_* actions, so a screen
 * registered for only one sees only that half. The password check is the only callback whose
 * action depends on its data.
 */
package com.landalia.global;

import android.content.Intent;

import com.p2p.core.ISettingCallback;
import com.p2p.core.P2PValue;

/**
 * Receives the P2P library's answers to the settings requests and hands them to the screens as
 * the com.hikam.pro.RET_* and ACK_RET_* broadcasts that they register for.
 */
public class SettingListener implements ISettingCallback {

    /**
     * HikamDeviceModelList membership alone picks the action: a listed model gets
     * ACK_RET_CHECK_PASSWORD2, any other the plain action, and model rides along either way.
     */
    @Override
    public void onCheckPassword(String deviceId, String model, int result) {
        // the newer models answer on the second channel, which the cloud authorisation listens to
        String action = P2PValue.HikamDeviceModelList.contains(model) ? "com.hikam.pro.ACK_RET_CHECK_PASSWORD2"
                : "com.hikam.pro.ACK_RET_CHECK_PASSWORD";
        MyApp.app.sendBroadcast(new Intent(action)
                .putExtra("result", result)
                .putExtra("model", model));
    }

    /**
     * contactId lets a receiver match the result to the camera it asked.
     */
    @Override
    public void onSetInitPassword(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_INIT_PASSWORD")
                .putExtra("contactId", deviceId)
                .putExtra("result", result));
    }

    /**
     * types, levels and names go out as iType, iStrength and names, count as iCount and
     * currentIndex as iCurrentId; a receiver must use these keys.
     */
    @Override
    public void onGetWifiList(String deviceId, int result, int currentIndex, int count, int[] types, int[] levels, String[] names) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_WIFI")
                .putExtra("contactId", deviceId)
                .putExtra("result", result)
                .putExtra("iCurrentId", currentIndex)
                .putExtra("iCount", count)
                .putExtra("iType", types)
                .putExtra("iStrength", levels)
                .putExtra("names", names));
    }

    @Override
    public void onSetWifi(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_WIFI")
                .putExtra("contactId", deviceId)
                .putExtra("result", result));
    }

    /**
     * The ACK for the record-file request, on its own action apart from the list below.
     */
    @Override
    public void onGetRecordFilesAck(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.ACK_RET_GET_PLAYBACK_FILES")
                .putExtra("result", result));
    }

    /**
     * Carries neither result nor device id; the five arrays go out as given under the *List keys.
     */
    @Override
    public void onGetRecordFiles(String deviceId, String[] names, int[] rates, int[] samples, int[] solutions, int[] videoMIMEs) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_PLAYBACK_FILES")
                .putExtra("recordList", names)
                .putExtra("rateList", rates)
                .putExtra("sampleList", samples)
                .putExtra("solutionList", solutions)
                .putExtra("videoMIMEList", videoMIMEs));
    }

    @Override
    public void onGetSdCard(String deviceId, int result, int state) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_SD_CARD_CAPACITY")
                .putExtra("result", result)
                .putExtra("state", state));
    }

    /**
     * The ACK for the alarm e-mail request, broadcast separately from the RET_SET_ALARM_EMAIL
     * result below.
     */
    @Override
    public void onSetAlarmEmailAck(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL")
                .putExtra("result", result));
    }

    @Override
    public void onSetAlarmEmail(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_ALARM_EMAIL")
                .putExtra("result", result));
    }

    /**
     * setPackage limits delivery to receivers in the app's own package, the only broadcast in this
     * class that does so; the extras include the mail account and password, with port and SSL type
     * as ints.
     */
    @Override
    public void onGetAlarmEmail(String deviceId, int result, String provider, String smtpServer, int smtpPort, int sslType,
                                String account, String password, String addr1, String addr2, String addr3) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP")
                .setPackage(MyApp.app.getPackageName())
                .putExtra("contactId", deviceId)
                .putExtra("result", result)
                .putExtra("provider", provider)
                .putExtra("smtp_server", smtpServer)
                .putExtra("smtp_port", smtpPort)
                .putExtra("ssl_type", sslType)
                .putExtra("email_account", account)
                .putExtra("email_password", password)
                .putExtra("email_addr1", addr1)
                .putExtra("email_addr2", addr2)
                .putExtra("email_addr3", addr3));
    }

    /**
     * There is no result argument, so only enable goes out.
     */
    @Override
    public void onGetHumanDetect(String deviceId, int enable) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_HUMAN_DETECT")
                .putExtra("enable", enable));
    }

    @Override
    public void onSetHumanDetect(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_HUMAN_DETECT")
                .putExtra("result", result));
    }

    /**
     * Start and end hours and minutes go out as four separate int arrays, unpaired, under startH,
     * startM, endH and endM.
     */
    @Override
    public void onGetNightVisionTiming(String deviceId, int result, int[] startH, int[] startM, int[] endH, int[] endM) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_NIGHTVISION_TIMING")
                .putExtra("result", result)
                .putExtra("startH", startH)
                .putExtra("startM", startM)
                .putExtra("endH", endH)
                .putExtra("endM", endM));
    }

    @Override
    public void onSetNightVisionTiming(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_NIGHTVISION_TIMING")
                .putExtra("result", result));
    }

    /**
     * Carries only result; setting a single siren box answers through
     * P2pJniListener.onSetOneSirenBox on its own action.
     */
    @Override
    public void onSetExternalSirenBox(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_EXTERNAL_SIREN_BOX")
                .putExtra("result", result));
    }
}
