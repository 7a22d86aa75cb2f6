/*
 * Implements the same SDK MQTT callbacks as the other handler in this package. Add-device success
 * and receive-share requests become broadcasts with the payload under "camera". Doorbell calls
 * that have an image URL, and all other messages, are parsed and passed to getMessageInfo, and the
 * rest only log. On a kicked-out event, a worker thread polls FList's register state, then clears
 * the user, stops the device connection, logs out and broadcasts the switch-user action. The
 * thread ends once that broadcast is sent.
 */
package com.landalia.global;

import android.content.Intent;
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
 * Same callback handling as FenrofenMQTTMsgHandler, except that the kicked-out path prepares no
 * Looper before tearing down.
 */
public class MyMessageHandler implements MqttMessageCallback {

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

        // The raw payload goes out unparsed as the "camera" extra, through the application
        // instance.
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
        // With no Looper prepared, this thread finishes right after the final broadcast instead of
        // looping.
        new Thread(){
            @Override
            public void run() {
                // Waits in one-second steps with no upper bound for as long as the register state
                // is -1 or 1; an interrupt only prints.
                while (FList.getInstance().hikam_sdk_register_state == -1 || FList.getInstance().hikam_sdk_register_state == 1) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                }
                // User info is removed before the connection is stopped and before logout;
                // stopConnect's outcome is ignored.
                FenrofenUser.getInstance().removeUserInfo();
                FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
                // A null or disconnected controller skips the stop call.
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
                // MQTT is disconnected only from the logout success callback; an error leaves it
                // connected.
                FenrofenUser.getInstance().logout(new ILogoutCallback() {
                    @Override
                    public void onSuccess(int code) {
                        FenrofenUser.getInstance().disConnectMqttService();//将mqtt服务断开连接

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
                // Both steps run right after logout is requested, not after its callback.
                MainActivity.isInited = false;
                Intent intent = new Intent("com.hikam.pro.ACTION_SWITCH_USER");
                MyApp.app.sendBroadcast(intent);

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
        // Calls whose parsed image URL is null or empty are not forwarded.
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
        // Forwarded with no field check, unlike doorbell calls.
        FenrofenMessageInfo info=GsonUtil.fromJson(s,FenrofenMessageInfo.class);
        FenrofenDeviceUtils.getMessageInfo(info);
    }

    @Override
    public void requestReceivingDevice(String s, String s1, String s2) {
        Log.i("RainTest", "requestReceivingDevice: "+s+"  "+s1+"  "+s2);

        // Only the first argument reaches receivers; the other two are only logged.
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
