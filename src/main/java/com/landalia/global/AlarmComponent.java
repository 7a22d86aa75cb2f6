/*
 * Decides how an incoming alarm is surfaced: showAlarm looks up the device among the active user's
 * contacts, drops repeated or masked alarms, saves the record and broadcasts a refresh, then picks
 * a status-bar notification, a pop-up screen, or both. The static gIsAlarming flag, set from
 * outside through setAlarmState, tells showPopAlarm whether to start the alarm screen or update
 * the one already open. Recent alarm uuids persist in the GlobalSerialValue queue, and mUserId is
 * re-read on each showAlarm call before the helpers use it.
 */
package com.landalia.global;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.landalia.P2PConnect;
import com.landalia.activity.AlarmActivity;
import com.landalia.data.AlarmMask;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.utils.AlarmUtils;
import com.landalia.utils.AppUtils;
import com.landalia.utils.Utils;
import com.p2p.core.BaseCoreActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 告警显示组件
 */
public class AlarmComponent {

    private final static String TAG = "AlarmComponent";

    /**
     * Static, so it is shared by every caller regardless of which instance set it.
     */
    private static boolean gIsAlarming = false;

    private static AlarmComponent instance;

    private String mUserId;

    private AlarmComponent() {
        mUserId = AccountPersist.getInstance().getUserId(MyApp.app);
    }

    /**
     * The single instance is created on the first call and reused afterwards.
     */
    public static AlarmComponent getInstance() {
        if (instance == null) {
            instance = new AlarmComponent();
        }
        return instance;
    }

    public synchronized boolean getAlarmState() {
        return gIsAlarming;
    }

    public synchronized void setAlarmState(boolean isAlarm) {
        gIsAlarming = isAlarm;
    }

    /**
     * 避免重复告警
     */
    private boolean avoidReAlarm(String uuid) {
        // A null or empty uuid is never treated as a repeat and is not recorded.
        boolean isReAlarm = false;
        if (uuid != null && !"".equals(uuid)) {
            LinkedList<String> alarms = GlobalSerialValue.getInstance().getAlarmQueue();
            // Once the queue holds 500 or more ids, the 10 oldest are dropped first, e.g. 500
            // becomes 490 and a new uuid makes 491.
            if (alarms.size() >= 500) {
                for (int i = 0; i < 10; i++) {
                    alarms.poll();
                }
            }
            int i = 1;
            for (String exists : alarms) {
                if (uuid.equals(exists)) {
                    i = 0;
                }
            }
            if (i == 0) { //重复
                isReAlarm = true;
            } else {
                // Only unseen uuids are appended, so each uuid appears at most once.
                alarms.offer(uuid);
                GlobalSerialValue.getInstance().setAlarmQueue(alarms);
            }
        }
        return isReAlarm;
    }

    /**
     * 获取告警截图
     */
    private void getCover(String alarmId, String uuid) {
        String[] arrs = {uuid};
        Contact alarmContact = FList.getInstance().isContact(alarmId);
        // A null uuid is skipped too, since uuid != null is still checked after the empty-string
        // test.
        if (alarmContact != null && !"".equals(uuid) && uuid != null) {
            // Asks the device, using the contact's stored id and password, for a short picture of
            // the one uuid.
            P2pJni.P2PClientSdkGetShortAVPic(alarmContact.contactId, alarmContact.contactPassword, arrs, 1);
        }

    }

    /**
     * 丢失数据
     */
    private boolean lossOfData(String alarmId) {
        boolean lossOfData = false;
        // With no logged-in user the alarm is treated as lost and not shown.
        if (mUserId == null || "".equals(mUserId)) {
            return true;
        }

        // Suppressed when P2PConnect reports state 1 with a call id equal to this alarm's device.
        if (P2PConnect.getCurrent_state() == 1
                && P2PConnect.getCurrent_call_id().equals(alarmId)) {
            lossOfData = true;
        }
        return lossOfData;
    }

    /**
     * 屏蔽告警
     */
    private boolean shieldAlarm(String deviceId){
        List<AlarmMask> alarmMasks = DataManager.findAlarmMaskByActiveUser(MyApp.app,mUserId);
        for(AlarmMask alarmMask:alarmMasks){
            // Masks store the short form of the device id, so the incoming id is shortened before
            // comparing.
            if(alarmMask.deviceId.equals(Utils.showShortDevID(deviceId))){
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出告警
     */
    void showPopAlarm(AlarmRecord alarmRecord, String deviceModel, boolean isSupport, boolean isGooglePush) {
        if (AlarmUtils.ignoreAlarm(alarmRecord.alarmType)) {
            return;
        }
        // An alarm screen is already up: it is told about the new alarm by broadcast, without the
        // time or device model.
        if (gIsAlarming) {
            Intent intent = AppUtils.newIntent("com.hikam.pro.CHANGE_ALARM_MESSAGE");
            intent.putExtra("alarm_id", alarmRecord.deviceId);
            intent.putExtra("alarm_type", alarmRecord.alarmType);
            intent.putExtra("isSupport", isSupport);
            intent.putExtra("group", alarmRecord.group);
            intent.putExtra("item", alarmRecord.item);
            if (alarmRecord.uuid != null) {
                intent.putExtra("uuid", alarmRecord.uuid);
            }
            try {
                // Because showAlarm is synchronized and calls here, this pause also delays other
                // synchronized calls on the instance.
                Thread.sleep(500); //正在告警，延时一会儿再发送广播
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            // Required because the activity is started from the application context rather than
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(MyApp.app, AlarmActivity.class);
            intent.putExtra("time", alarmRecord.alarmTime);
            intent.putExtra("device_model", deviceModel);
            intent.putExtra("alarm_id", alarmRecord.deviceId);
            intent.putExtra("alarm_type", alarmRecord.alarmType);
            intent.putExtra("isSupport", isSupport);
            intent.putExtra("group", alarmRecord.group);
            intent.putExtra("item", alarmRecord.item);
            intent.putExtra("uuid", alarmRecord.uuid);
            if (isGooglePush){
                // The extra is present, with value 2, only for Google pushes.
                intent.putExtra("isGooglePush",2);
            }
            MyApp.app.startActivity(intent);
        }
    }

    /**
     * 显示状态栏告警
     */
    public synchronized void showNotifyAlarm(Contact contact, AlarmRecord alarmRecord, boolean isGooglePush) {
        if (AlarmUtils.ignoreAlarm(alarmRecord.alarmType)) {
            return;
        }
        MyApp app = MyApp.app;
        String alarmStr = AlarmUtils.buildAlarmStr(app, contact, alarmRecord, true, Utils.getFormatTellDate(app, alarmRecord.alarmTime));
        app.showAlarmNotification(alarmStr, alarmRecord);
    }

    /**
     * 显示告警
     *
     * @param isGooglePush 是否为GooglePush
     */
    public synchronized void showAlarm(final AlarmRecord alarmRecord, String deviceModel, boolean isSupport, boolean isGooglePush) {

        Log.i(TAG, "************* Alarm ************");
        // Refreshed here so a change of account is seen by shieldAlarm and lossOfData.
        mUserId = AccountPersist.getInstance().getUserId(MyApp.app);
        Contact contact = DataManager.findContactByActiveUserAndContactId(MyApp.app,mUserId,String.valueOf(alarmRecord.deviceId));
        if (contact == null) { //判断是否为好友
            return;
        }
        // Deduplication runs before the mask check, so a masked alarm's uuid still enters the
        // queue.
        if (avoidReAlarm(alarmRecord.uuid)) { //避免重复告警
            return;
        }
        if(shieldAlarm(alarmRecord.deviceId)){//屏蔽告警
            return;
        }

        // Reached only for a known, new, unmasked alarm; the record stays saved even if lossOfData
        // then suppresses display.
        DataManager.insertAlarmRecord(MyApp.app, alarmRecord); //保存告警记录

        Intent intent = new Intent();
        intent.putExtra("id", alarmRecord.deviceId);
        intent.putExtra("operate", "add");
        intent.setAction("com.hikam.pro.REFRESH_ALARM_RECORD");
        MyApp.app.sendBroadcast(intent);
        if (lossOfData(alarmRecord.deviceId)) {
            return;
        }

        // Pictures are requested only for alarms that did not come through Google push.
        if (!isGooglePush) {
            getCover(alarmRecord.deviceId, alarmRecord.uuid);
        }

        // 判断是否处于锁屏状态
        KeyguardManager km = (KeyguardManager) MyApp.app.getSystemService(Context.KEYGUARD_SERVICE);
        boolean temp = false;
        if (km != null) {
            temp = km.inKeyguardRestrictedInputMode();
        }

        // On the lock screen both the notification and the pop-up are issued.
        if (temp) {
            showNotifyAlarm(contact, alarmRecord, isGooglePush);
            showPopAlarm(alarmRecord, deviceModel, isSupport, isGooglePush);
        } else {
            // Unlocked: background or live view gets only the notification; otherwise only the
            // pop-up.
            if (BaseCoreActivity.isBG() || P2PConnect.IS_LIVE_STATE) { //后台运行或正在直播,显示状态栏告警
                showNotifyAlarm(contact, alarmRecord, isGooglePush);
            } else {//弹出告警
                showPopAlarm(alarmRecord, deviceModel, isSupport, isGooglePush);
            }
        }

    }
}
