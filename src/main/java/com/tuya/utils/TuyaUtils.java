/*
 * Static helpers that tie the app's own account to the home SDK. They start the SDK, log in with
 * credentials built from the active account, load the home's devices into TuyaDevListManager,
 * handle push registration and status, delete devices, and fetch camera alarm messages and
 * doorbell pictures. Results go back mostly through app-wide broadcasts sent from MyApp.app, plus
 * the shared Constants.PUSH_STATUS flag and the home id stored by SharedPreferencesManager.
 * initTuya has to run before the other calls. Login and device loading call each other: a missing
 * session or home id leads to loginWithUid, and its success stores the home id and calls
 * getDeviceLIst again.
 */
package com.tuya.utils;

import android.content.Context;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landalia.activity.MainActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.landalia.utils.AlarmUtils;
import com.landalia.utils.EncryptDESUtil;
import com.p2p.core.BaseCoreActivity;
import com.tuya.activity.common.TuyaAlarmActivity;
import com.tuya.global.Constants;
import com.tuya.global.TuyaDevListManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import java.util.List;
import java.util.Locale;

/**
 * The class has no fields and every method is static. Each call returns before its result is
 * known, so callers learn the outcome only from broadcasts, shared flags or the log.
 */
public class TuyaUtils {

    /** The picture URL without the decryption key that an encrypted picture carries after its last "@". */
    public static String withoutKey(String url) {
        // The cut is at the last "@", so "a@b@k" becomes "a@b". A null URL is returned as null,
        // and a URL with no "@" is returned unchanged.
        return url != null && url.contains("@") ? url.substring(0, url.lastIndexOf("@")) : url;
    }

    public static void initTuya(){
        // The SDK has to be initialised with the application context before the listener below is
        // set or any user, push or device instance is requested.
        TuyaHomeSdk.init(MyApp.app);
        TuyaHomeSdk.setDebugMode(false);
        FrescoManager.initFresco(MyApp.app);
        // When the SDK reports a lost login, the listener clears MainActivity.isInited and
        // broadcasts a switch-user action, so the login flow happens elsewhere and not inside this
        // callback.
        TuyaHomeSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                Intent loginIntent = new Intent("com.hikam.pro.ACTION_SWITCH_USER");
                MainActivity.isInited = false;
                MyApp.app.sendBroadcast(loginIntent);

            }
        });

        Log.i("RainTestTuya","------------Tuya init----------- ");
    }

    /**
     * mobile and password are the values that getDeviceLIst derives from the active account.
     * accountName is used only to keep the SDK nickname in step.
     */
    public static void loginWithUid(String mobile , String password , String accountName){
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", mobile, password, true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user,long tuyaHomeId) {
                Log.i("RainTestTuya","Tuya Uid: "+user.getUid());
                // The home id is stored before getDeviceLIst runs, so that call sees a non-zero id
                // and loads the home instead of logging in again.
                SharedPreferencesManager.getInstance().setTuyaHomeId(MyApp.app,tuyaHomeId);
                postPushToken(CMD.getToken(),1);
                getDeviceLIst(MyApp.app);
                // The nickname is updated only when it differs from the account name, so a
                // repeated login with the same name sends no rename request.
                if (!user.getNickName().equals(accountName)){
                    reNicname(accountName);
                }

            }

            @Override
            public void onError(String code, String error) {
                Log.i("RainTestTuya","loginWithUid: "+code+"     "+error);

            }
        });
    }


    /**
     * retryC counts attempts, and callers start it at 1. Every failure calls this method again
     * with retryC + 1, and the chain stops once a failed attempt had retryC 11. A token that keeps
     * failing is therefore tried 11 times in total. Success does nothing further.
     */
    public static  void postPushToken( String token ,int retryC){
        TuyaHomeSdk.getPushInstance().registerDevice(token, "fcm", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // retry the registration while the attempt count is at most 10
                if (retryC<=10){
                    postPushToken( token
                            ,retryC+1);
                }
            }

            @Override
            public void onSuccess() {

            }
        });


    }

    /**
     * A device instance is created just for this removal and destroyed in both callbacks so it is
     * not kept. Only success broadcasts anything, with result 0. A failure sends no broadcast, so
     * listeners hear nothing.
     */
    public static void deleteDev(DeviceBean mDeviceBean){
        ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDeviceBean.getDevId());
        mTuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mTuyaDevice.onDestroy();
            }

            @Override
            public void onSuccess() {
                // The broadcast is the same action and result that deleteShareDev sends, so one
                // receiver handles both kinds of removal.
                Intent intent = new Intent("com.hikam.pro.TUYA_RECEIVED_SHARED_DEVICE");
                intent.putExtra("result",0);
                MyApp.app.sendBroadcast(intent);
                mTuyaDevice.onDestroy();
            }
        });
    }
    /**
     * This only removes a device shared with the user. It does not touch the device itself, and
     * errors are ignored.
     */
    public static void deleteShareDev(DeviceBean mDeviceBean ){
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceBean.getDevId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent("com.hikam.pro.TUYA_RECEIVED_SHARED_DEVICE");
                intent.putExtra("result",0);
                MyApp.app.sendBroadcast(intent);
            }
        });
    }

    /**
     * The method picks one of two paths. If there is no SDK session or the stored home id is 0, it
     * logs in first and reaches the device list through loginWithUid's success callback. Otherwise
     * it loads the home detail directly.
     */
    public static void getDeviceLIst(Context context){
        Long homeId = SharedPreferencesManager.getInstance().getTuyaHomeId(context);
        if (!TuyaHomeSdk.getUserInstance().isLogin()||homeId==0){
            Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
            SharedPreferencesManager.getInstance().getData(context, "gwell", "recentPass_email");
            EncryptDESUtil encryptDESUtil =new EncryptDESUtil(EncryptDESUtil.key);
            if (account!=null){

                // The login name is the active account's three_number run through the DES helper.
                // The password is the MD5 of that encrypted string, so both can be rebuilt from
                // the account alone. The nickname is the part of three_number before the first
                // "@".
                String mobile =encryptDESUtil.encrypt(account.three_number);
                String password =Md5Utils.encode(mobile);
                Log.i("RainTestTuya","account.three_number obtained");
                loginWithUid( mobile
                        , password,account.three_number.split("@")[0]);
            }
        }else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    // The manager is cleared before it is filled, so devices removed from the home
                    // drop out. Owned devices go in first and shared ones after them, and the
                    // shared count is stored alongside.
                    TuyaDevListManager.getInstance().clear();
                    for (int i =0;i<homeBean.getDeviceList().size();i++){
                        TuyaDevListManager.getInstance().insert(homeBean.getDeviceList().get(i));
                    }

                    for (int i =0;i<homeBean.getSharedDeviceList().size();i++){
                        TuyaDevListManager.getInstance().insert(homeBean.getSharedDeviceList().get(i));
                    }
                    TuyaDevListManager.getInstance().setShareListSize(homeBean.getSharedDeviceList().size());

                    // This broadcast has no "state" extra, which tells receivers the load
                    // succeeded, unlike the -1 sent on failure below.
                    Intent intent = new Intent();
                    intent.setAction("com.hikam.pro.TUYA_GET_DEVICE_LIST");
                    MyApp.app.sendBroadcast(intent);
                    // The push status is read after every successful load. Its callback sends the
                    // device-list broadcast a second time once Constants.PUSH_STATUS is up to
                    // date.
                    getPushStatus();
                    Log.i("RainTestTuya", "homeBean name: " + homeBean.getDeviceList().size());


                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // The error code decides the step. A lost session repeats the login used in
                    // the not-logged-in branch. "103" reloads at once, with no limit or delay. Any
                    // other code broadcasts state -1.
                    if (errorCode.equals("USER_SESSION_LOSS")){
                        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);

                        SharedPreferencesManager.getInstance().getData(context, "gwell", "recentPass_email");
                        EncryptDESUtil encryptDESUtil =new EncryptDESUtil(EncryptDESUtil.key);
                        if (account!=null){

                            String mobile =encryptDESUtil.encrypt(account.three_number);
                            String password =Md5Utils.encode(mobile);
                            Log.i("RainTestTuya","account.three_number obtained");
                            loginWithUid( mobile
                                    , password,account.three_number.split("@")[0]);
                        }
                    }else if (errorCode.equals("103")){
                        // This re-enters with the same context and passes the login check again,
                        // so it requests the home detail afresh.
                        getDeviceLIst(context);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("state",-1);
                        intent.setAction("com.hikam.pro.TUYA_GET_DEVICE_LIST");
                        MyApp.app.sendBroadcast(intent);
                    }
                    Log.i("RainTestTuya","errorCode: "+errorCode+"    "+errorMsg);
                }
            });

        }

    }

    /**
     * The shared flag follows the value the SDK confirms, not isOpen, and a failed request leaves
     * it unchanged.
     */
    public static void setPushStatus(boolean isOpen){
        TuyaHomeSdk.getPushInstance().setPushStatus(isOpen, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result){
                    Constants.PUSH_STATUS=true;
                }else{
                    Constants.PUSH_STATUS=false;
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
    public static void getPushStatus(){
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // Only the string "1" counts as enabled. Any other value turns the flag off.
                if (result.getIsPushEnable().equals("1")){
                    Constants.PUSH_STATUS=true;
                }else{
                    Constants.PUSH_STATUS=false;
                }
                // The device-list action is broadcast again so screens that show the push switch
                // can read the new flag.
                Intent intent = new Intent();
                intent.setAction("com.hikam.pro.TUYA_GET_DEVICE_LIST");
                MyApp.app.sendBroadcast(intent);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
    /**
     * The offset in milliseconds is split into whole hours, then the leftover minutes. For
     * example, 19800000 gives 5 hours and (19800000 - 18000000) / 60000 = 30 minutes, which yields
     * "+05:30". A negative value gets no prefix and relies on the formatted numbers for its sign.
     */
    private static String getTimeZoneByRawOffset(int offsetMillSeconds) {
        String flag = "";
        if (offsetMillSeconds >= 0) {
            flag = "+";
        }
        int hourTmp = offsetMillSeconds / (60 * 60 * 1000);
        int minuteTmp = (offsetMillSeconds - hourTmp * 1000 * 60 * 60) / (1000 * 60);
        return flag +
                String.format(Locale.getDefault(),"%02d",  hourTmp) +
                ":" +
                String.format(Locale.getDefault(),"%02d",  minuteTmp);
    }

    /**
     * The DST amount is added whether or not daylight saving is in effect right now. A zone with a
     * raw offset of 3600000 and 3600000 of DST savings therefore yields "+02:00".
     */
    public static String getTimezoneGCMById(String timezoneId) {
        int rawOffset = 0;
        int dstSavings = 0;
        // The ICU TimeZone class is used from API level N on. Older devices fall back to
        // java.util.TimeZone, which offers the same two getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
            rawOffset = timeZone.getRawOffset();
            dstSavings = timeZone.getDSTSavings();
        } else {
            java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(timezoneId);
            rawOffset = timeZone.getRawOffset();
            dstSavings = timeZone.getDSTSavings();
        }
        return getTimeZoneByRawOffset(rawOffset + dstSavings);
    }

    /**
     * Both callbacks are empty, so a failed rename goes unreported and is retried only on the next
     * login.
     */
    public static void reNicname(String name){
        TuyaHomeSdk.getUserInstance().updateNickName(name,new IReNickNameCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }


    public static void getAlarmDetectionMessageList(String deviceId , String name,long startTime, long endTime,int limit){
        CameraMessageBusiness cameraMessageBusiness =new CameraMessageBusiness();
        // The query asks for the first message, offset 0 and a count of 1, of type 4 from this
        // device within the given time window. keepOrig is set to true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgSrcId", deviceId);
        jsonObject.put("startTime",startTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("msgType", 4) ;
        jsonObject.put("limit",1) ;
        jsonObject.put("keepOrig", true);
        jsonObject.put("offset",0);

        cameraMessageBusiness.getAlarmDetectionMessageList(jsonObject.toJSONString(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                Log.i("RainTestTuya","getAlarmDetectionMessageList onFailure: "+ s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                List<CameraMessageBean> cameraMessageBeanList = null;
                try {
                    // If "datas" is missing or malformed, parsing fails, the list stays null and
                    // the success path does nothing.
                    cameraMessageBeanList = JSON.parseArray(jsonObject.getString("datas"), CameraMessageBean.class);
                } catch (Exception e) {
                }
                if (cameraMessageBeanList != null && cameraMessageBeanList.size()>0) {
                    CameraMessageBean cameraMessageBean =cameraMessageBeanList.get(0);
                    // Only withoutKey's result goes to the log, so the key part of the picture URL
                    // is not written there.
                    Log.i("RainTestTuya","size: "+cameraMessageBeanList.size() +" url:" +withoutKey(cameraMessageBean.getAttachPics())+"  msgcode:"+cameraMessageBean.getMsgCode()+"   getMsgType:"+cameraMessageBean.getMsgType()+"    getMsgTypeContent:"+cameraMessageBean.getMsgTypeContent());
                    // The full-screen alarm opens only when toast alarms are on and the app is in
                    // the foreground. It gets the full picture URL, key included. In every other
                    // case a notification is posted, stamped with the current time instead of the
                    // message's own time.
                    if (ContactFrag.isToastAlarm&&!BaseCoreActivity.isBG()){
                        TuyaAlarmActivity.start(MyApp.app,deviceId,name,cameraMessageBean.getAttachPics(),cameraMessageBean.getMsgCode());
                    }else {
                        showTuyaNotifyAlarm(deviceId,name,cameraMessageBean.getMsgCode(), DateUtils.ConvertTimeByLongWithFormat(System.currentTimeMillis(),"yyyy-MM-dd HH:mm"));
                    }
                }
            }

        });
    }
    /**
     * This uses the same single-message query as the alarm lookup, but the result goes out as a
     * broadcast with the full picture URL in "imgUrl" rather than being shown.
     */
    public static void getDoorbellPic(String deviceId ,long startTime, long endTime){
        CameraMessageBusiness cameraMessageBusiness =new CameraMessageBusiness();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgSrcId", deviceId);
        jsonObject.put("startTime",startTime);

        jsonObject.put("endTime", endTime);
        jsonObject.put("msgType", 4) ;
        jsonObject.put("limit",1) ;
        jsonObject.put("keepOrig", true);
        jsonObject.put("offset",0);

        cameraMessageBusiness.getAlarmDetectionMessageList(jsonObject.toJSONString(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                Log.i("RainTestTuya","getAlarmDetectionMessageList onFailure: "+ s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                List<CameraMessageBean> cameraMessageBeanList = null;
                try {
                    cameraMessageBeanList = JSON.parseArray(jsonObject.getString("datas"), CameraMessageBean.class);
                } catch (Exception e) {
                }
                if (cameraMessageBeanList != null && cameraMessageBeanList.size()>0) {
                    CameraMessageBean cameraMessageBean =cameraMessageBeanList.get(0);
                    Log.i("RainTestTuya","onSuccess: "+withoutKey(cameraMessageBean.getAttachPics()));
                    Intent intent1 = new Intent();
                    intent1.putExtra("imgUrl", cameraMessageBean.getAttachPics());
                    intent1.setAction("com.hikam.pro.TUYA_GET_DOORBELL_PIC_SUCCESS");
                    MyApp.app.sendBroadcast(intent1);
                }else {
                    // no picture yet, query again
                    getDoorbellPic( deviceId , startTime, endTime);

                }
            }

        });
    }

    /**
     * The notification is keyed by deviceId. Its text comes from AlarmUtils, built from the device
     * name, the message code and the time string passed in.
     */
    public static void showTuyaNotifyAlarm(String deviceId , String name,String msgCode ,String timeStr){
        MyApp.app.showTuyaNotification(deviceId, AlarmUtils.buildTuyaAlarmStr(MyApp.app, name,msgCode, timeStr));
    }
}
