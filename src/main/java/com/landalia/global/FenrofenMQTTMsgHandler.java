/*
 * Handles the SDK's MQTT callbacks for the app. Add-device success and receive-share requests
 * become app-wide broadcasts that carry the raw payload under the extra "camera". Doorbell calls
 * that have an image URL, and all other messages, are parsed from JSON with GsonUtil and passed to
 * getMessageInfo; the remaining callbacks only log. When the account logs in elsewhere, a worker
 * thread waits on FList's register state, then clears the stored user, stops the device
 * connection, logs out and broadcasts the switch-user action.
 */
package com.landalia.global;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.landalia.activity.MainActivity;
import com.landalia.entity.BellVoiceInfo;
import com.landalia.entity.FenrofenMessageInfo;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.utils.GsonUtil;

/**
 * Receives the SDK's MQTT callbacks. Most events are only logged; add-device and share-request
 * events are rebroadcast as intents, and doorbell and other messages go to FenrofenDeviceUtils.
 */
public class FenrofenMQTTMsgHandler implements MqttMessageCallback {

    @Override
    public void ReceivedDevice(String s) {
        Log.i("RainTest", "ReceivedDevice: "+s);
    }

    @Override
    public void addDeviceFailed(String s) {
        Log.i("RainTest", "addDeviceFailed: "+s);
    }

    @Override
    public void addDeviceFailedUnbundled(String s) {
        Log.i("RainTest", "addDeviceFailedUnbundled: "+s);
    }

    @Override
    public void addDeviceSuccess(String s) {
        Log.i("RainTest", "addDeviceSuccess: " + s);

        // The payload goes out unparsed, sent through the application instance rather than an
        // activity context.
        Intent intent=new Intent();
        intent.setAction("com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS");
        intent.putExtra("camera",s);

        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void deviceUnbundled() {
        Log.i("RainTest", "deviceUnbundled: ");
    }

    @Override
    public void loginOnOtherDevices() {//被踢
        // The work runs on a new thread so the callback returns at once while the loop below
        // sleeps.
        new Thread(){
            @Override
            public void run() {
                // Android requires a Looper on any thread that creates a Handler with the
                // no-argument constructor.
                Looper.prepare();
                // Polls once a second and goes on only when the register state is neither -1 nor
                // 1; an interrupt is printed and polling continues.
                while (FList.getInstance().hikam_sdk_register_state == -1 || FList.getInstance().hikam_sdk_register_state == 1) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                }

                // Teardown order is: clear the stored user, stop a live controller connection,
                // then log out. The result of stopConnect is ignored.
                FenrofenUser.getInstance().removeUserInfo();
                FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
                if (controller != null && controller.isConnected()) {
                    controller.stopConnect(new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String msg) {

                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }

                // The MQTT service is disconnected only from the logout success callback; on error
                // it stays connected and nothing retries.
                FenrofenUser.getInstance().logout(new ILogoutCallback() {
                    @Override
                    public void onSuccess(int code) {
                        FenrofenUser.getInstance().disConnectMqttService();//将mqtt服务断开连接

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

                // Neither of these steps waits for the logout callback above.
                MainActivity.isInited = false;
                Intent intent = new Intent("com.hikam.pro.ACTION_SWITCH_USER");
                MyApp.app.sendBroadcast(intent);
                // the looper prepared above runs once the teardown is done: before it, it would
                // never let the teardown run
                Looper.loop();
            }
        }.start();
    }



    @Override
    public void onCancelSharingDevice(String s, String s1) {
        Log.i("RainTest", "onCancelSharingDevice: "+s+"   "+s1);
    }

    @Override
    public void onChimeDeviceLimit(String s) {
        Log.i("RainTest", "onChimeDeviceLimit: "+s);
    }

    @Override
    public void onDoorbellCall(String s, boolean b) {
        // Calls whose parsed image URL is null or empty are dropped without a log line.
        BellVoiceInfo info= GsonUtil.fromJson(s,BellVoiceInfo.class);
        if (info.getImgUrl() != null && !info.getImgUrl().equals("")) {
            FenrofenDeviceUtils.getMessageInfo(info);
        }
    }

    @Override
    public void onVoiceDoorbellCall(String s) {
        Log.i("RainTest", "onVoiceDoorbellCall: "+s);
    }

    @Override
    public void otherMessage(int i, String s) {
        // Unlike onDoorbellCall, no field is checked before forwarding.
        FenrofenMessageInfo info=GsonUtil.fromJson(s,FenrofenMessageInfo.class);
        FenrofenDeviceUtils.getMessageInfo(info);
    }

    @Override
    public void requestReceivingDevice(String s, String s1, String s2) {
        Log.i("RainTest", "requestReceivingDevice: "+s+"  "+s1+"  "+s2);

        // Only the first argument goes into the broadcast; the other two appear only in the log.
        Intent intent=new Intent();
        intent.setAction("com.hikam.pro.FENROFEN_RECEIVE_SHARE_DEVICE");
        intent.putExtra("camera",s);

        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void requestShareDevice(String s, String s1, String s2) {
        Log.i("RainTest", "requestReceivingDevice: "+s+"  "+s1+"  "+s2);
    }
}
