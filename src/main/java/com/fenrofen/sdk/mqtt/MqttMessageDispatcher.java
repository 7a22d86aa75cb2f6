/*
 * Parses each incoming MQTT message string as JSON and routes it by its integer "msgid" to
 * listeners held in the shared instance that getInstance returns. Account, sharing, doorbell and
 * unmatched messages go to one MqttMessageCallback. Ids 803, 806 and 809 carry status readings in
 * an "items" object, which are decoded and sent to per-feature callbacks set through the setters.
 * Listeners are called directly on the thread that calls messageArrived, and a listener left null
 * is skipped, so it has to be registered before the message arrives.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implements IMessageCallback, so the MQTT layer hands it raw message text through messageArrived
 * and never sees the feature listeners.
 */
public class MqttMessageDispatcher implements IMessageCallback {
    /**
     * Tag for the log lines written when status readings from ids 803, 806 and 809 are handed to a
     * listener.
     */
    private String logTag = "c";

    /**
     * Created lazily by getInstance and kept for the life of the process along with every listener
     * set on it.
     */
    private static MqttMessageDispatcher instance = null;

    /**
     * The second null check inside the synchronized block stops two threads that both saw null
     * from each building a dispatcher, so every caller gets the same object and its listeners.
     */
    public static MqttMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MqttMessageDispatcher.class) {
                if (instance == null) {
                    instance = new MqttMessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Single listener for all ids except 803, 806 and 809, including unknown ids through
     * otherMessage; while it is null those messages reach only the log line at the start of
     * messageArrived.
     */
    private MqttMessageCallback mqttMessageCallback;

    /**
     * Replaces any earlier listener; passing null turns off delivery of these messages.
     */
    public void setMqttMessageCallback(MqttMessageCallback mqttMessageCallback) {
        this.mqttMessageCallback = mqttMessageCallback;
    }

    private ISDCardFormatPercentCallback sdCardFormatPercentCallback;

    public ISDCardFormatPercentCallback getSDCardFormatPercentCallback() {
        return sdCardFormatPercentCallback;
    }

    /**
     * A dispatcher built here is separate from the one getInstance returns and starts with no
     * listeners, so messages routed to the shared instance never reach it.
     */
    public MqttMessageDispatcher() {
    }

    @Override
    public void messageArrived(String message) {
        Logger.i("ArrivedMessage", message);
        try {
            // Text that is not valid JSON throws here, jumps to the outer catch, is logged and is
            // not dispatched.
            BaseJSONObject jsonObject = new BaseJSONObject(message);
            // Accepts both a wrapped and a bare form, so {"msg":{"msgid":104}} and {"msgid":104}
            // both reach case 104; after this line jsonObject is the inner object.
            if (jsonObject.has("msg")) {
                jsonObject = jsonObject.optBaseJSONObject("msg");
            }
            // A missing msgid gives 0, which matches no case and is passed to otherMessage as id
            // 0.
            int msgid = jsonObject.optInt("msgid",0);
            switch (msgid) {
                case 103: {
                    String deviceName="", deviceID="";
                    // The device fields may be nested under "data" or sit at the top level; a
                    // field absent from the chosen place is passed as an empty string.
                    if (jsonObject.has("data")) {
                        BaseJSONObject dataJson = jsonObject.optBaseJSONObject("data");
                        deviceName = dataJson.optString("deviceName","");
                        deviceID = dataJson.optString("deviceID","");
                    } else {
                        deviceName = jsonObject.optString("deviceName","");
                        deviceID = jsonObject.optString("deviceID","");
                    }
                    if (mqttMessageCallback!=null) {
                        mqttMessageCallback.onCancelSharingDevice(deviceID, deviceName);
                    }
                    break;
                }
                case 104: {
                    if (mqttMessageCallback!=null) {
                        mqttMessageCallback.loginOnOtherDevices();
                    }
                    break;
                }
                case 140: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.deviceUnbundled();
                    }
                    break;
                }
                case 170: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceSuccess(jsonObject.toString());
                    }
                    break;
                }
                case 171: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailed(jsonObject.toString());
                    }
                    break;
                }
                case 172: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailedUnbundled(jsonObject.toString());
                    }
                    break;
                }
                case 173: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onChimeDeviceLimit(jsonObject.toString());
                    }
                    break;
                }
                case 180: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.ReceivedDevice(jsonObject.toString());
                    }
                    break;
                }
                case 181: {
                    // The value passed as the device id is read from the "shareName" key, and
                    // msgID is passed on so the listener can refer to this request.
                    String deviceID = jsonObject.optString("shareName","");
                    String deviceName = jsonObject.optString("deviceName","");
                    String otherMsgID = jsonObject.optString("msgID","");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestReceivingDevice(deviceID, deviceName, otherMsgID);
                    }
                    break;
                }
                case 182: {
                    String deviceID = jsonObject.optString("shareName","");
                    String deviceName = jsonObject.optString("deviceName","");
                    String otherMsgID = jsonObject.optString("msgID","");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestShareDevice(deviceID, deviceName, otherMsgID);
                    }
                    break;
                }
                // Ids 134 and 111 share the same handling and both reach onDoorbellCall.
                case 134:
                case 111: {
                    BaseJSONObject dataJson = jsonObject.optBaseJSONObject("data");
                    // Copies the outer "t" into the data object so the listener gets it in the one
                    // string it receives; an absent "t" is stored as 0.
                    dataJson.put("t", jsonObject.optLong("t"));
                    String hostKey = dataJson.optString("hostKey");
                    boolean isVisitor = false;
                    // A null or empty hostKey marks the caller as a visitor, so data with
                    // "hostKey":"" gives isVisitor true and data with any non-empty hostKey gives
                    // false.
                    if (hostKey == null || hostKey.equals("")) {
                        isVisitor = true;
                    }
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.onDoorbellCall(dataJson.toString(), isVisitor);
                    }
                    break;
                }
                case 803: {
                    // Each entry of "items" is keyed by a numeric string and holds an object whose
                    // "value" is the reading; only key "1003" is used for this id.
                    BaseJSONObject statusJson = jsonObject.optBaseJSONObject("items");
                    if (statusJson.has("1003")) {
                        int percent = statusJson.optBaseJSONObject("1003").optInt("value");
                        if (deviceUpgradePercentCallback != null) {
                            Logger.i(logTag, "--->upgradeDevicePercent--IOT: " + percent);
                            deviceUpgradePercentCallback.onSuccess(percent);
                        }
                    }
                    break;
                }
                case 806: {
                    BaseJSONObject statusJson = jsonObject.optBaseJSONObject("items");
                    if (statusJson.has("1004")) {
                        // Only key "1004" is read for this id; the integer value is passed
                        // unchanged as the format percentage.
                        int percent = statusJson.optBaseJSONObject("1004").optInt("value");
                        if (sdCardFormatPercentCallback != null) {
                            Logger.i(logTag, "--->SDCardFormatPercent--IOT: " + percent);
                            sdCardFormatPercentCallback.onSuccess(percent);
                        }
                    }
                    break;
                }
                case 809: {
                    // The groups below are checked one after another, so a single 809 message can
                    // fire the SD card, Wi-Fi, temperature/humidity, flight-light and music
                    // listeners, in that order.
                    BaseJSONObject statusJson = jsonObject.optBaseJSONObject("items");
                    // SD card info is sent only when all three keys are present; with any one
                    // missing, no SDCardInfo is built.
                    if (statusJson.has("114") && statusJson.has("115") && statusJson.has("116")) {
                        BaseJSONObject sdJson = statusJson.optBaseJSONObject("114");
                        BaseJSONObject capJson = statusJson.optBaseJSONObject("115");
                        BaseJSONObject remainJson = statusJson.optBaseJSONObject("116");
                        int status = sdJson.optInt("value");
                        // The capacity values are read as strings and passed through without
                        // conversion.
                        String capacity = capJson.optString("value");
                        String remainingCapacity = remainJson.optString("value");

                        SDCardInfo model = new SDCardInfo();
                        model.setSdStatus(status);
                        model.setSdCapacity(capacity);
                        model.setSdRemainingCapacity(remainingCapacity);
                        if (sdCardInfoCallback != null) {
                            Logger.i(logTag, "--->getSDCardInfo--IOT: status: " + status + "; capacity: " +
                                    capacity + "; remainingCapacity: " + remainingCapacity);
                            sdCardInfoCallback.onSuccess(model);
                        }
                    }
                    if (statusJson.has("1007")) {
                        // Wi-Fi signal strength
                        BaseJSONObject wifiJson = statusJson.optBaseJSONObject("1007");
                        int wifiStrength = wifiJson.optInt("value");
                        if (refreshWifiCallback != null) {
                            Logger.i(logTag, "--->getWifiStrength--IOT: wifiStrength: " + wifiStrength);
                            refreshWifiCallback.onSuccess(wifiStrength);
                        }
                    }
                    // Temperature and humidity are sent together only when both keys are present.
                    if (statusJson.has("1008") && statusJson.has("1009")) {
                        // Temperature and humidity
                        BaseJSONObject tempJson = statusJson.optBaseJSONObject("1008");
                        // The raw temperature goes through SdkUtils.getTemperature before
                        // delivery, while humidity is passed as its raw integer.
                        int temp = SdkUtils.getTemperature(tempJson.optInt("value"));
                        BaseJSONObject humidityJson = statusJson.optBaseJSONObject("1009");
                        int humidity = humidityJson.optInt("value");
                        if (refreshTempAndHumCallback != null) {
                            Logger.i(logTag, "--->getTemperatureHumidity--IOT: temp: " + temp +
                                    "; hum: " + humidity);
                            refreshTempAndHumCallback.onSuccess(temp, humidity);
                        }
                    }
                    if (statusJson.has("1010")) {
                        // Flight light status
                        BaseJSONObject flightJson = statusJson.optBaseJSONObject("1010");
                        int status = flightJson.optInt("value");
                        if (refreshFlightCallback != null) {
                            Logger.i(logTag, "--->getFlightLightStatus--IOT: lightStatus: " + status);
                            refreshFlightCallback.onSuccess(status);
                        }
                    }
                    if (statusJson.has("1012")) {
                        // Music playback status, the value is itself a JSON string
                        BaseJSONObject musicJson = statusJson.optBaseJSONObject("1012");
                        String status = musicJson.optString("value");
                        // The inner JSON is parsed only when a music listener is set.
                        if (refreshMusicStatusCallback != null) {
                            Logger.i(logTag, "--->getPlayMusicStatus--IOT: musicStatus: " + status);
                            try {
                                // A parse failure here is reported to the music listener as
                                // onFailed(101, "Parse json error") instead of reaching the outer
                                // catch, and readings already sent by the earlier groups in this
                                // message remain delivered.
                                BaseJSONObject valueJSON = new BaseJSONObject(status);
                                valueJSON.optBaseJSONArray("list");
                                // The list always holds one entry, built from the top-level id,
                                // playing and dlpct of the value.
                                ArrayList<FenrofenMusic> musicList = new ArrayList<>();

                                String musicID   = valueJSON.optString("id","");
                                // Only a playing value of exactly 1 counts as playing, so 0, 2 or
                                // a missing key give false.
                                boolean music_status = (valueJSON.optInt("playing",0) == 1);
                                // A missing dlpct is passed on as -1.
                                int music_download = valueJSON.optInt("dlpct",-1);

                                FenrofenMusic music = new FenrofenMusic();
                                music.setMusicID( musicID );
                                music.setPlaying( music_status );
                                music.setDownloadPercent( music_download );
                                musicList.add(music);
                                refreshMusicStatusCallback.onSuccess(musicID, music_status, musicList);

                            } catch (JSONException e) {
                                Logger.e(this.getClass().getName(), e.getMessage());
                                refreshMusicStatusCallback.onFailed(101, "Parse json error");
                            }
                        }
                    }
                    break;
                }
                // Passes the msgid and the unwrapped JSON text, so a listener can handle ids this
                // switch does not know.
                default: {
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.otherMessage(msgid, jsonObject.toString());
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            // Covers JSON errors in every case except the music value, which has its own catch;
            // the message is logged and no listener is told.
            Logger.e(MqttMessageDispatcher.class.getName(), e.getMessage());
        }
    }

    /**
     * Listener for the SD card status, capacity and remaining capacity read from id 809.
     */
    private ISDCardInfoCallback sdCardInfoCallback;

    /**
     * Each setter below keeps one listener per feature; a later call replaces the earlier one and
     * null turns that feature off.
     */
    public void setSDCardInfoCallback(ISDCardInfoCallback callback) {
        sdCardInfoCallback = callback;
    }

    public void setSDCardFormatPercentCallback(ISDCardFormatPercentCallback callback) {
        this.sdCardFormatPercentCallback = callback;
    }

    /**
     * Receives the percentage read from key "1003" of id 803.
     */
    private IDeviceUpgradePercentCallback deviceUpgradePercentCallback;

    public void setDeviceUpgradePercentCallback(IDeviceUpgradePercentCallback callback) {
        this.deviceUpgradePercentCallback = callback;
    }

    public IDeviceUpgradePercentCallback getDeviceUpgradePercentCallback() {
        return deviceUpgradePercentCallback;
    }

    /**
     * Receives the integer signal value from key "1007" of id 809.
     */
    private IRefreshWifiCallback refreshWifiCallback;

    public void setRefreshWifiCallback(IRefreshWifiCallback callback) {
        refreshWifiCallback = callback;

    }

    /**
     * Receives the converted temperature and raw humidity from keys "1008" and "1009" of id 809.
     */
    private IRefreshTempAndHumCallback refreshTempAndHumCallback;

    public void setRefreshTempAndHumCallback(IRefreshTempAndHumCallback callback) {
        refreshTempAndHumCallback = callback;
    }

    /**
     * Receives the integer status from key "1010" of id 809.
     */
    private IRefreshFlightCallback refreshFlightCallback;

    public void setRefreshFlightCallback(IRefreshFlightCallback callback) {
        refreshFlightCallback = callback;
    }

    /**
     * Receives the parsed music status from key "1012" of id 809, or onFailed when that value
     * cannot be parsed.
     */
    private IRefreshMusicStatusCallback refreshMusicStatusCallback;
    public void setRefreshMusicStatusCallback(IRefreshMusicStatusCallback callback){
        refreshMusicStatusCallback = callback;
    }
}
