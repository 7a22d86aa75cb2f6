/*
 * Holds the app's single MQTT session and drives it through flags shared with ConnectCallback and
 * ConnectTask. connect or rebuildClient builds a client from the IoT info and posts ConnectTask on
 * the handler. The callback then marks the session up, or leads to a retry, token refresh or
 * login-conflict check, each ending in scheduleReconnect or another rebuild. Incoming messages
 * pass a login-time filter before reaching the SDK callback; a msgid 104 message or logout tears
 * the client down and blocks reconnects until a rebuild. The deprecated legacy path connects
 * directly, outside this retry logic.
 */
package com.fenrofen.sdk.mqtt;

import android.app.Application;
import android.os.Handler;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.OkLogger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONException;

public class MqttManager {
    MqttIotInfo iotInfo;
    private MqttInfo mqttInfo;
    private static MqttManager instance;
    /**
     * Filled with product key and device name, e.g. "/point/set/pk1/dev1/+"; the trailing + is the
     * MQTT single-level wildcard.
     */
    private String pointSetTopicFormat = "/point/set/%s/%s/+";

    /**
     * connected is set true only by onConnectSuccess; connecting stays true from when an attempt
     * is queued until its callback reports success or failure.
     */
    boolean connected = false;
    boolean connecting = false;
    /**
     * True during the 60 s pause after a 32111 failure.
     */
    boolean reconnectSuppressed = false;
    int retryDelay = 3; //连接失败时下一次尝试连接的时间间隔，单位s，默认3s，最大60s
    int retryCount = 0; //尝试连接次数
    int maxRetryCount = Integer.MAX_VALUE; //最大尝试次数，重连的条件尝试次数要小于这个值，默认不受限

    /**
     * Set by logout and by a 104 message; rebuildClient clears it, and so does error 1023 from the
     * token refresh or conflict check, without reconnecting.
     */
    boolean loggedOut = false;

    MqttClient client;
    /**
     * Handler(Callback) binds to the looper of the thread that first creates the manager, so all
     * attempts and pauses run there; that thread needs a looper.
     */
    Handler handler = new Handler(new MessageHandlerCallback());
    /**
     * One shared task instance, so clearing the queue and posting again never leaves two attempts
     * queued.
     */
    private Runnable connectTask = new ConnectTask(this);
    IMqttLogCallback logCallback;
    Application application;

    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds "/" plus four digits, e.g. "/0472"; Math.random()*10 stays below 10, so each cast
     * gives 0 to 9.
     */
    private String generateClientSuffix() {
        String suffix = "/";
        for (int i = 0; i < 4; i++) {
            suffix = suffix + (int) (Math.random() * 10);
        }
        return suffix;
    }

    /**
     * loggedOut is set first so callbacks still in flight stop at their checks, and the queue is
     * cleared so no pending attempt or ReconnectRunnable starts.
     */
    public void logout() {
        Logger.i("tag", "mqttIot服务--退出登录：");
        loggedOut = true;
        connected = false;
        connecting = false;
        handler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.disconnect();
            client.close();
            client = null;
        }
    }

    /**
     * Queues ConnectTask retryDelay seconds later (4 becomes 4000 ms) unless an attempt is
     * pending, the session is up, the user logged out or the client is gone; setting connecting
     * blocks a second queued attempt.
     */
    void scheduleReconnect(int retryDelay) {
        if (connecting || connected || loggedOut || client == null || client.isConnected())
            return;
        else {
            if (retryCount < maxRetryCount) {
                handler.removeCallbacksAndMessages(null);
                connecting = true;
                Logger.i("tag", "mqttIot服务--reConnectIot");
                handler.postDelayed(connectTask, retryDelay * 1000);
            }
        }
    }

    /**
     * Without mqttInfo the client ID and a timestamped user name come from the user and are signed
     * with HMAC-SHA1 under the user token; with it they come from product key and device name,
     * signed under the IoT secret. A signing error leaves the password empty and the client is
     * still built. subscribeTopic then connects at once, bypassing ConnectTask and the retry
     * flags.
     */
    @Deprecated
    private void createLegacyClient(UserInfo userInfo, MqttInfo mqttInfo, Application application) {
        if (client != null) client.close();
        this.application = application;
        this.mqttInfo = mqttInfo;
        String clientSuffix = generateClientSuffix();
        String pas = "";

        if (mqttInfo == null) {
            long timestamp = System.currentTimeMillis();
            String mqttMsg = userInfo.getClientID() + "-" + timestamp + "-" + clientSuffix;
            try {
                pas = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(mqttMsg, userInfo.getUserToken()));
            } catch (Exception e) {
                OkLogger.e(e);
            }

            client = new MqttClient.Builder()
                    .setLegacyMode(true)
                    .setClientId(userInfo.getClientID() + "-" + clientSuffix)
                    .setServerUri("ssl://mqtts.vendor.example:8883")
                    .setKeepAlive(60)
                    .setUserName(userInfo.getClientID() + "-" + timestamp + "-" + clientSuffix)
                    .setPassword(pas)
                    .setAutoReconnect(false)
                    .setConnectionTimeout(20)
                    .build(application);
        } else {
            // Product key pk1 and device dev1 give "iot-dev/pk1/dev1", and with the suffix the
            // client ID "iot-dev/pk1/dev1/0472".
            String clientid = String.format("iot-dev/%s/%s", mqttInfo.getProductKey(), mqttInfo.getDeviceName());
            try {
                String tokenmsg = mqttInfo.getProductKey() + "|" + mqttInfo.getDeviceName();
                pas = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(tokenmsg, mqttInfo.getIotSecret()));
            } catch (Exception e) {
                OkLogger.e(e);
            }
            // A missing or non-numeric TLS port falls back to 8883; a non-numeric keep-alive below
            // throws NumberFormatException out of this method.
            Integer tlsport = 8883;
            try {
                tlsport = Integer.valueOf(mqttInfo.getTlsport());
            } catch (Exception e) {
            }
            client = new MqttClient.Builder()
                    .setLegacyMode(true)
                    .setClientId(clientid + clientSuffix)
                    .setServerUri("ssl://" + mqttInfo.getHostname() + ":" + tlsport)
                    .setKeepAlive(Integer.valueOf(mqttInfo.getKeepalive()))
                    .setUserName(clientid)
                    .setPassword(pas)
                    .setAutoReconnect(false)
                    .setConnectionTimeout(20)
                    .build(application);
        }
        subscribeTopic();
    }

    /**
     * Compares the stored login time, in epoch milliseconds, with now; an absent, empty or "0"
     * value never expires. A login at 1,000,000 ms expires once now reaches 519,400,000 ms.
     */
    boolean isLoginExpired() {
        boolean loginTimeOut = false;
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (userInfo != null) {
            String loginTimeString = userInfo.getLoginTime();
            if (loginTimeString != null && !loginTimeString.equals("") && !loginTimeString.equals("0")) {
                long loginTime = Long.valueOf(loginTimeString);
                long nowTime = System.currentTimeMillis();
                //6*24*60*60*1000L 6天
                if (nowTime - loginTime >= 518400000L) {
                    loginTimeOut = true;
                }
            }
        }
        return loginTimeOut;
    }

    /**
     * On error 1023 only loggedOut is cleared and nothing is queued; other errors fall back to a
     * delayed retry.
     */
    void refreshIotToken() {
        FenrofenUser.getInstance().getIotToken(new IStringResultCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i("tag", "mqttIot服务--刷新token失败-code: " + errorCode + "; error: " + errorMsg);
                if (errorCode == 1023) {
                    loggedOut = false;
                } else {
                    if (!connected && !connecting) {
                        if (retryCount < maxRetryCount)
                            scheduleReconnect(retryDelay);
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("tag", "mqttIot服务--刷新token成功: " + result);
                // The old client is torn down before parsing, so if the JSON fails or user data is
                // missing no client remains and nothing reconnects by itself.
                handler.removeCallbacksAndMessages(null);
                if (client != null) {
                    client.disconnect();
                    client.close();
                    client = null;
                }
                try {
                    BaseJSONObject resultJson = new BaseJSONObject(result);
                    String ioTToken = resultJson.optString("iotToken");
                    UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
                    MqttIotInfo mqttIotInfo = FenrofenUser.getInstance().getMqttIotInfo();
                    if (userInfo != null && mqttIotInfo != null) {
                        mqttIotInfo.setIotToken(ioTToken);
                        // Storing now as the login time restarts the window checked by
                        // isLoginExpired and moves the age filter in handleMessage forward.
                        long loginTime = System.currentTimeMillis();
                        if (loginTime > 0) userInfo.setLoginTime(loginTime + "");
                        FenrofenUser.getInstance().saveMqttIotInfo(mqttIotInfo);
                        FenrofenUser.getInstance().saveUser(userInfo);
                        rebuildClient(userInfo, mqttIotInfo, application);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void resetRetryState() {
        retryCount = 0;
        retryDelay = 3;
        maxRetryCount = Integer.MAX_VALUE;
    }

    public MqttClient getClient() {
        return client;
    }

    /**
     * True only when the client reports a connection and onConnectSuccess ran after the last loss
     * or failure.
     */
    public boolean isConnected() {
        if (client == null)
            return false;
        else
            return client.isConnected() && connected;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * On success, or any error but 1023, a reconnect is queued after retryDelay seconds; on 1023
     * only loggedOut is cleared.
     */
    void checkLoginConflict() {
        FenrofenUser.getInstance().check1023(new IStringResultCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i("tag", "mqttIot服务--check1023-errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                if (errorCode == 1023) {
                    loggedOut = false;
                } else {
                    if (!connected && !connecting) {
                        if (retryCount < maxRetryCount) {
                            scheduleReconnect(retryDelay);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("tag", "mqttIot服务--check1023成功: " + result);
                scheduleReconnect(retryDelay);
            }
        });
    }

    public void handlePayload(String payLoadMsg) {
        Logger.i("tag", "mqttIot服务--接口返回；错误的 (4)--异地登录104");
        handleMessage("", payLoadMsg);
    }

    /**
     * Payloads may wrap the message in "msg". A message whose t is earlier than the stored login
     * time is dropped; a missing t counts as 0, so with login 5000 both t 4000 and no t are
     * dropped.
     */
    void handleMessage(String topic, String payload) {
        try {
            BaseJSONObject json = new BaseJSONObject(payload);
            BaseJSONObject message = json;
            if (json.has("msg")) {
                message = json.optBaseJSONObject("msg");
            }
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            long longMsgTime = message.optLong("t", 0);
            if (userInfo != null && userInfo.getLoginTime() != null && !userInfo.getLoginTime().equals("")) {
                long n = Long.valueOf(FenrofenUser.getInstance().getUserInfo().getLoginTime());
                if (longMsgTime < n) return;
            }
            if (!loggedOut) {
                String msgId = message.optString("msgid");
                // The 104 message itself is still annotated and delivered below, since loggedOut
                // was checked first; later messages are not.
                if (msgId.equals("104")) {
                    Logger.i("tag", "mqttIot服务--异地登录104");
                    loggedOut = true;
                    connected = false;
                    client.disconnect();
                    client.close();
                    client = null;
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                    String res = df.format(Long.valueOf(longMsgTime));
                    message.put("invalidtype", "MQTT返回");
                    message.put("invalidtime", res);
                    message.put("url", "");
                }
                FenrofenSdk.getInstance().getCallback().messageArrived(message.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void connectLegacy(UserInfo userInfo, MqttInfo mqttInfo, Application application) {
        createLegacyClient(userInfo, mqttInfo, application);
    }

    /**
     * Ignored while an attempt is pending or the session is up; otherwise the old client is closed
     * and a new one built and connected.
     */
    public synchronized void connect(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application application) {
        if (connecting || connected) return;
        if (client != null) {
            Logger.i("tag", "mqttIot服务--连接入口--先置空");
            client.disconnect();
            client.close();
            client = null;
        }
        Logger.i("tag", "mqttIot服务--连接入口");
        connecting = true;
        resetRetryState();
        rebuildClient(userInfo, mqttIotInfo, application);
    }

    /**
     * Keeps the IoT info that ConnectCallback later subscribes with, builds a TLS client with the
     * client's own reconnect off, clears loggedOut and the retry state, and queues an immediate
     * attempt. A bad port falls back to 1883; a non-numeric keep-alive throws.
     */
    void rebuildClient(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application application) {
        this.application = application;
        this.iotInfo = mqttIotInfo;
        Integer port;
        try {
            port = Integer.valueOf(mqttIotInfo.getPort());
        } catch (Exception e) {
            port = 1883;
        }
        client = new MqttClient.Builder()
                .setLegacyMode(false)
                .setClientId(mqttIotInfo.getClientId())
                .setServerUri("ssl://" + mqttIotInfo.getHost() + ":" + port)
                .setKeepAlive(Integer.valueOf(mqttIotInfo.getKeepalive()))
                .setUserName(mqttIotInfo.getIotId())
                .setPassword(mqttIotInfo.getIotToken())
                .setAutoReconnect(false)
                .setConnectionTimeout(20)
                .setSocketFactory(SdkUtils.getIotFactory(application))
                .build(application);
        Logger.i("tag", "mqttIot服务--重新创建--mqttService");
        loggedOut = false;
        resetRetryState();
        scheduleConnect();
    }

    /**
     * Even with delay 0 the attempt goes through the handler and runs on its looper after current
     * work; earlier queued tasks are dropped first.
     */
    private void scheduleConnect() {
        if (client == null || client.isConnected()) return;
        handler.removeCallbacksAndMessages(null);
        connecting = true;
        Logger.i("tag", "mqttIot服务--connectIot");
        handler.postDelayed(connectTask, 0);
    }

    public void setLogCallback(IMqttLogCallback listener) {
        this.logCallback = listener;
    }

    /**
     * On success the legacy listener subscribes at QoS 2 to "fenrofen/app/" plus the user's client
     * ID, or to the point-set topic when mqttInfo exists; loss and failure are only logged or
     * ignored, so nothing retries.
     */
    @Deprecated
    private void subscribeTopic() {
        client.connect(new MqttCallbackListener() {

            @Override
            public void connectionLost(Throwable cause) {

            }

            @Override
            public void onMessage(String topic, String payload, int qos) {
                Logger.i("tag","mqtt服务--消息："+payload);
                handleMessage(topic, payload);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }

            @Override
            public void onConnectSuccess(IMqttToken asyncActionToken) {
                int[] qos = {2};
                String topic;
                if (mqttInfo == null) {
                    topic = "fenrofen/app/" + FenrofenUser.getInstance().getUserInfo().getClientID();
                } else {
                    topic = String.format(pointSetTopicFormat, mqttInfo.getProductKey(), mqttInfo.getDeviceName());
                }
                String[] topics = {topic};
                client.subscribe(topics, qos);
                Logger.i("tag", "mqtt服务连接成功："+topic);
            }

            @Override
            public void onConnectFailure(IMqttToken mqttToken, Throwable exception) {
                Logger.i("tag","mqtt服务连接失败：");
            }

            @Override
            public void onSubscribeSuccess(IMqttToken mqttToken) {

            }

            @Override
            public void onSubscribeFailure(IMqttToken mqttToken, Throwable exception) {

            }
        });
    }
}
