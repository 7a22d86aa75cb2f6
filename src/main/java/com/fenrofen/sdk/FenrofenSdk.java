/*
 * Holds SDK-wide state in one lazily created instance and offers three static init paths. Each
 * path points both the message-callback field and the MQTT-handler field at the shared
 * MqttMessageDispatcher. It then writes credentials or a partner id into FenrofenSmartSdk's
 * statics and hands the rest to an SdkInitTask on a new thread, so init returns before that task
 * ends. The server setters copy their values into static fields that other classes read. The media
 * starters run MwAudioSdk before SdkInitHelper.
 */
package com.fenrofen.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageDispatcher;
import com.fenrofen.sdk.qrcode.SdkInitHelper;
import com.fenrofen.sdk.utils.SdkUtils;
import com.vc.audio.MwAudioSdk;

/**
 * Process-wide entry point; the init overloads set up the MQTT callback, hand credentials or a
 * partner id to FenrofenSmartSdk, then finish setup on a background thread.
 */
public class FenrofenSdk {

    /**
     * Separate from FenrofenSmartSdk.DEBUG; only isDebug and setDebug touch it.
     */
    private boolean isDebug=false;
    private Context mContext;
    /**
     * Starts at 2 and is only stored and returned; no init path changes it.
     */
    private int loginType=2;
    private String configApiServer="";//自己配置ApiServer地址
    private String configLogServer="";//自己配置log服务器地址

    /**
     * After any init this and mqttMessageHandler refer to the same dispatcher object.
     */
    private IMessageCallback mCallback;
    private MqttMessageDispatcher mqttMessageHandler;

    /**
     * All three helpers run MwAudioSdk.sdkInit before SdkInitHelper.init with the same context;
     * the public starters differ only in which helper they call.
     */
    private static void initMediaSdk(Context context) {
        MwAudioSdk.sdkInit(context);
        SdkInitHelper.init(context);
    }

    private static void initMediaSdkCompat(Context context) {
        MwAudioSdk.sdkInit(context);
        SdkInitHelper.init(context);
    }

    private static void initMediaSdkLegacy(Context context) {
        MwAudioSdk.sdkInit(context);
        SdkInitHelper.init(context);
    }

    public static void startMediaSdk(Context context) {
        initMediaSdkLegacy(context);
    }

    public static void startMediaSdkDefault(Context context) {
        initMediaSdk(context);
    }

    public static void startMediaSdkCompat(Context context) {
        initMediaSdkCompat(context);
    }

    private static FenrofenSdk mInstance;
    /**
     * Creates the instance on first use and checks for null again inside the class lock before
     * constructing it.
     */
    public static FenrofenSdk getInstance(){
        if (mInstance == null){
            synchronized (FenrofenSdk.class){
                if (mInstance == null){
                    mInstance = new FenrofenSdk();
                }
            }
        }
        return mInstance;
    }


    public static void init(Context context, MqttMessageCallback mqttMessageCallback) {
        getInstance().setContext(context);
        // The dispatcher must be stored here first, because the next two lines read it back
        // through getMqttMessageHandler.
        getInstance().setMqttMessageHandler(MqttMessageDispatcher.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        getInstance().setCallback(getInstance().getMqttMessageHandler());

        // This overload takes its keys from SdkUtils instead of the caller, and later passes 2 to
        // SdkInitTask.
        String appKey = SdkUtils.getAppkey();
        String appSecret = SdkUtils.getAppSecret();
        // Keys are stored and FenrofenUser is created before the empty check, so an empty key still
        // leaves that state behind when the exception is thrown.
        FenrofenSmartSdk.init(context,appKey,appSecret);
        FenrofenUser.getInstance();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appkey and appSecret cannot be null ");
        }

        // The thread starts only if the key check passes; it is not kept, so nothing waits for or
        // stops it.
        Thread thread = new Thread(new SdkInitTask(context,2));
        thread.start();
    }


    /**
     * Same steps as the SdkUtils overload, except the caller supplies the keys and SdkInitTask
     * gets 1.
     */
    public static void init(Context context, String appKey, String appSecret,
                            MqttMessageCallback mqttMessageCallback) {
        getInstance().setContext(context);
        getInstance().setMqttMessageHandler(MqttMessageDispatcher.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        getInstance().setCallback(getInstance().getMqttMessageHandler());

        FenrofenSmartSdk.init(context,appKey,appSecret);
        FenrofenUser.getInstance();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appkey and appSecret cannot be null ");
        }

        Thread thread = new Thread(new SdkInitTask(context,1));
        thread.start();
    }

    /**
     * The partner id path does no key check and sets the init type to 1 in FenrofenSmartSdk.
     */
    public static void init(Context context, int partnerId,
                            MqttMessageCallback mqttMessageCallback) {
        getInstance().setContext(context);
        getInstance().setMqttMessageHandler(MqttMessageDispatcher.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        getInstance().setCallback(getInstance().getMqttMessageHandler());

        // Stores the id as a string, so 42 becomes "42".
        FenrofenSmartSdk.init(context,partnerId);
        FenrofenUser.getInstance();
        // SdkInitTask gets 0 here, a separate value from the init type of 1 just set on
        // FenrofenSmartSdk.
        Thread thread = new Thread(new SdkInitTask(context,0));
        thread.start();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequest(){
        HttpManager.getInstance().cancelAll();
    }

    /**
     * 取消对应Tag的所有请求
     * @param tag
     */
    public void cancelRequestByTag(Object tag){
        // A null tag returns without reaching HttpManager.
        if(tag==null){
            return;
        }
        HttpManager.getInstance().cancelByTag(tag);
    }

    /**
     * Sets only UserRequestManager.apiUrl, with no empty check. Unlike setConfigApiServer, it
     * leaves defaultApiServer and FenrofenSmartSdk.apiServer as they were.
     */
    public void setPrivateCloudUrl(String host){
        UserRequestManager.apiUrl=host;
    }



    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }


    public IMessageCallback getCallback() {
        return mCallback;
    }

    public void setCallback(IMessageCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Passes the flag straight to MwAudioSdk; nothing is stored here.
     */
    public void setSpeakerOn(boolean isOn){
        MwAudioSdk.setPlayoutSpeaker(isOn);
    }

    public MqttMessageDispatcher getMqttMessageHandler() {
        return mqttMessageHandler;
    }

    public void setMqttMessageHandler(MqttMessageDispatcher mqttMessageHandler) {
        this.mqttMessageHandler = mqttMessageHandler;
    }

    public String getConfigApiServer() {
        return configApiServer;
    }

    /**
     * An empty value still clears FenrofenSmartSdk.apiServer but leaves UserRequestManager's urls
     * unchanged.
     */
    public void setConfigApiServer(String configApiServer) {
        this.configApiServer = configApiServer;
        FenrofenSmartSdk.apiServer = configApiServer;
        if (!TextUtils.isEmpty(configApiServer)){
            UserRequestManager.apiUrl=configApiServer;
            UserRequestManager.defaultApiServer =configApiServer;
        }
    }

    public String getConfigLogServer() {
        return configLogServer;
    }

    public void setConfigLogServer(String configLogServer) {
        this.configLogServer = configLogServer;
        // No empty check, so an empty value also clears FenrofenSmartSdk.logServer.
        FenrofenSmartSdk.logServer = configLogServer;
    }
}
