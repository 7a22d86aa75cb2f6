package com.landalia.global;

import android.content.Intent;
import android.util.Log;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.entity.BellVoiceInfo;
import com.landalia.entity.FenrofenMessageInfo;
import com.landalia.fragment.ContactFrag;
import com.landalia.net.CMD;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.Utils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.p2p.core.BaseCoreActivity;

/**
 * The app's side of the camera SDK com.fenrofen.sdk: the account's sign-in and its cameras
 * (ContactFrag.mearDevList), the phone's push token, and the alarm and doorbell messages that come
 * by MQTT. Like the Tuya side, the SDK account is the DES of the account's e-mail; its password is
 * the MD5 of the account's password, as the P2P sign-in sends it.
 */
public class FenrofenDeviceUtils {

    /**
     * Loads the account's cameras into ContactFrag.mearDevList and has the device list shown again
     * ("com.hikam.pro.FENROFEN_GET_DEVICE_LIST"); signs the account in first when it is not.
     */
    public static void getDeviceLIst() {
        if (!FenrofenUser.getInstance().isLogin()) {
            login();
            return;
        }
        FenrofenUser.getInstance().getDeviceList(new IDevListCallback() {
            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                ContactFrag.mearDevList.clear();
                ContactFrag.mearDevList.addAll(fenrofenDevice.getAllList());
                ContactFrag.isFistUpdatePir = true;
                MyApp.app.sendBroadcast(new Intent("com.hikam.pro.FENROFEN_GET_DEVICE_LIST"));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("RainTest", "getDeviceList: " + errorCode + "  " + errorMsg);
            }
        });
    }

    private static void login() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        if (account == null || account.three_number == null || account.three_number.equals("")) {
            return;
        }
        String pwd = SharedPreferencesManager.getInstance().getData(MyApp.app, "gwell", "recentPass_email");
        String uid = new EncryptDESUtil(EncryptDESUtil.key).encrypt(account.three_number);
        // countryCode, phoneCode, account, password (the SDK's names of these parameters differ)
        FenrofenUser.getInstance().loginWithAccount("DE", "49", uid, Utils.MD5(pwd), new ILoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                FenrofenUser.getInstance().connectMqttServer(MyApp.app);
                postPushToken(1, CMD.getToken(), 1);
                getDeviceLIst();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("RainTest", "login: " + errorCode + "  " + errorMsg);
                Intent intent = new Intent("com.hikam.pro.FENROFEN_GET_DEVICE_LIST");
                intent.putExtra("state", -1);
                MyApp.app.sendBroadcast(intent);
            }
        });
    }

    /**
     * Hands the phone's push token to the SDK's cloud, trying again while the attempt count is at
     * most 10.
     */
    public static void postPushToken(int type, String token, int retryC) {
        FenrofenUser.getInstance().postPushToken(type, token, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (retryC <= 10) {
                    postPushToken(type, token, retryC + 1);
                }
            }
        });
    }

    /** A camera's alarm message: the alarm screen while the app is in front, else a notification. */
    public static void getMessageInfo(FenrofenMessageInfo info) {
        showAlarm(info.getUuid(), "", info.getDeviceName(), 0, info.getAlert());
    }

    /** A doorbell's call with its picture. */
    public static void getMessageInfo(BellVoiceInfo info) {
        showAlarm(info.getDeviceUUID(), info.getImgUrl(), info.getDeviceName(), 1, info.getDeviceName());
    }

    private static void showAlarm(String devUUID, String imgUrl, String devName, int type, String text) {
        if (ContactFrag.isToastAlarm && !BaseCoreActivity.isBG()) {
            // FenrofenAlarmPopupActivity.start, by the screen's name: it opens the live view, which
            // is not built until issue 8
            Intent alarm = new Intent().setClassName(MyApp.app, "com.landalia.activity.fenrofen.FenrofenAlarmPopupActivity");
            alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarm.putExtra("devUUID", devUUID);
            alarm.putExtra("imgURL", imgUrl);
            alarm.putExtra("devName", devName);
            alarm.putExtra("type", type);
            MyApp.app.startActivity(alarm);
        } else {
            MyApp.app.showTuyaNotification(String.valueOf(devUUID), devName + ": " + text);
        }
    }
}
