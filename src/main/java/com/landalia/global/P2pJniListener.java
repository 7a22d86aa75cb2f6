/*
 * Each callback of the P2P client library becomes one broadcast on MyApp.app, which MyApp.onCreate
 * sets before registering this listener, with the answer's values copied into extras under the
 * keys the screens read; alarms go to AlarmUtils instead. The listener keeps no state, and
 * sendBroadcast returns before delivery. Most answers drop deviceId, so only those that add
 * contactId tell a receiver which camera answered.
 */
package com.landalia.global;

import android.content.Intent;

import cn.com.streamax.miotp.p2p.jni.IP2pJniCallback;

import com.landalia.utils.AlarmUtils;

import java.util.ArrayList;

/**
 * Receives the P2P client library's answers and hands them to the screens as the
 * com.hikam.pro.RET_* broadcasts that they register for.
 */
public class P2pJniListener implements IP2pJniCallback {

    /**
     * Sent with no extras, not even the device id.
     */
    @Override
    public void onDevNotSupport(String deviceId) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_DEV_NOT_SUPPORT"));
    }

    /**
     * state and path pass through unchanged; the meaning of state is left to the receiver.
     */
    @Override
    public void onPlayShortAV(int state, String path) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_PLAY_SHORT_AV")
                .putExtra("state", state)
                .putExtra("path", path));
    }

    /**
     * num and the zones array are forwarded side by side as given.
     */
    @Override
    public void onGetZoneData(String deviceId, int result, int num, int[] zones) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_SET_ZONE")
                .putExtra("result", result)
                .putExtra("num", num)
                .putExtra("zones", zones));
    }

    @Override
    public void onSetZoneData(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_SET_ZONE")
                .putExtra("result", result));
    }

    @Override
    public void onGetDevCover(String deviceId, int result, String path) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_COVER")
                .putExtra("result", result)
                .putExtra("path", path));
    }

    /**
     * humanEnable goes out under the key bHumanDetectionEnable, which is what a receiver must look
     * up.
     */
    @Override
    public void onGetMicrowaveRadar(String deviceId, int result, int enable, int humanEnable) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_MICROWAVE_RADAR")
                .putExtra("contactId", deviceId)
                .putExtra("result", result)
                .putExtra("enable", enable)
                .putExtra("bHumanDetectionEnable", humanEnable));
    }

    @Override
    public void onSetMicrowaveRadar(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_MICROWAVE_RADAR")
                .putExtra("result", result));
    }

    /**
     * errorCode goes out as error_code beside result.
     */
    @Override
    public void onSendTestEmail(String deviceId, int result, int errorCode) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SEND_TEST_EMAIL")
                .putExtra("result", result)
                .putExtra("error_code", errorCode));
    }

    /**
     * The get answers here carry result and state, the set answers result alone.
     */
    @Override
    public void onGetCloudSwitch(String deviceId, int result, int state) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_CLOUD_SWITCH")
                .putExtra("result", result)
                .putExtra("state", state));
    }

    @Override
    public void onSetCloudSwitch(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_CLOUD_SWITCH")
                .putExtra("result", result));
    }

    /**
     * master is a String extra, unlike the int answers around it.
     */
    @Override
    public void onGetCloudMaster(String deviceId, int result, String master) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_CLOUD_MASTER")
                .putExtra("result", result)
                .putExtra("master", master));
    }

    @Override
    public void onSetCloudMaster(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_CLOUD_MASTER")
                .putExtra("result", result));
    }

    @Override
    public void onGetCloudRegion(String deviceId, int result, int region) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_CLOUD_REGION")
                .putExtra("result", result)
                .putExtra("region", region));
    }

    /**
     * The two ArrayList<int[]> values travel as Serializable extras, so a receiver reads them back
     * with getSerializableExtra and a cast.
     */
    @Override
    public void onGetSensor(String deviceId, int result, int[] keyEnable, int[] keyIndex,
                            ArrayList<int[]> groupEnable, ArrayList<int[]> groupIndex) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_SENSOR")
                .putExtra("result", result)
                .putExtra("key_preset_enable", keyEnable)
                .putExtra("key_preset_index", keyIndex)
                .putExtra("data_preset_enable", groupEnable)
                .putExtra("data_preset_index", groupIndex));
    }

    @Override
    public void onSetOneSirenBox(String deviceId, int result) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX")
                .putExtra("result", result));
    }

    /**
     * triggers is unpacked by position into five flags, motion, human, sensor, pet and radar, so
     * it must hold at least five entries or this throws ArrayIndexOutOfBoundsException;
     * sirenbox_count is boxIndex.length, e.g. 3 for three boxes, and names goes out under the key
     * data.
     */
    @Override
    public void onGetExternalSirenBox(String deviceId, int result, int buzzer, int[] triggers, int[] boxIndex, String[] names) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX")
                .putExtra("contactId", deviceId)
                .putExtra("result", result)
                .putExtra("buzzerState", buzzer)
                .putExtra("isMotion", triggers[0])
                .putExtra("isHuman", triggers[1])
                .putExtra("isSensor", triggers[2])
                .putExtra("isPet", triggers[3])
                .putExtra("isRadar", triggers[4])
                .putExtra("sirenbox_count", boxIndex.length)
                .putExtra("sirenBoxIndex", boxIndex)
                .putExtra("data", names));
    }

    /**
     * channels, subtype and iceScene become args1, args2 and args3 by position only, so a receiver
     * has to keep that order.
     */
    @Override
    public void onGetMoreSettings(String deviceId, int result, int channels, int subtype, int iceScene) {
        MyApp.app.sendBroadcast(new Intent("com.hikam.pro.RET_GET_MORE_SETTINGS")
                .putExtra("result", result)
                .putExtra("args1", channels)
                .putExtra("args2", subtype)
                .putExtra("args3", iceScene));
    }

    /**
     * Alarms are shown, not broadcast: AlarmUtils gets the phone's current time in milliseconds as
     * a string, and false as the last argument, where the Firebase push path passes true and the
     * cloud's own time.
     */
    @Override
    public void onAlarm(String deviceId, int alarmType, int group, int item, String uuid) {
        AlarmUtils.showP2pAlarm(deviceId, alarmType, group, item, uuid, String.valueOf(System.currentTimeMillis()), false);
    }
}
