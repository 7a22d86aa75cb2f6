/*
 * Implements SessionStore over one SharedPreferences file opened in the constructor. Each save
 * serializes its object with fastjson and commits synchronously, returning whether the write
 * succeeded. Each load parses the stored JSON back and yields null when the key is absent or
 * parsing fails. Loading the user also copies its server settings into static FenrofenSmartSdk
 * fields.
 */
package com.fenrofen.sdk.usercache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.session.SessionStore;

/**
 * Stores the signed-in user, MQTT and MQTT IoT records as JSON strings in the private "FENROFEN_USER"
 * preferences file.
 */
public class UserPreferences implements SessionStore {
    private SharedPreferences prefs;

    public UserPreferences(Context context) {
        prefs = context.getSharedPreferences("FENROFEN_USER", Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveUserInfo(final UserInfo userInfo) {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("user_info", JSON.toJSONString(userInfo));
        // commit writes on the calling thread and reports success, unlike apply.
        return edit.commit();
    }

    @Override
    public MqttInfo loadMqttInfo() {
        MqttInfo mqttInfo = null;
        String mqttinfo = prefs.getString("user_mqtt", null);
        if (mqttinfo != null) {
            try {
                mqttInfo = JSON.parseObject(mqttinfo, MqttInfo.class);
            } catch (Exception e) {
                // Parse failures are only printed, so the method returns null as if nothing were
                // stored.
                e.printStackTrace();
            }
        }

        return mqttInfo;
    }

    @Override
    public MqttIotInfo loadMqttIotInfo() {
        MqttIotInfo mqttIoTInfo = null;
        String mqttiotinfo = prefs.getString("user_mqtt_iot", null);
        if (mqttiotinfo != null) {
            try {
                // An empty stored string is treated like a missing one and yields null instead of
                // reaching the parser.
                if(!mqttiotinfo.equals("")) {
                    mqttIoTInfo = JSON.parseObject(mqttiotinfo, MqttIotInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mqttIoTInfo;
    }

    @Override
    public boolean remove() {
        SharedPreferences.Editor edit = prefs.edit();
        // A null value in putString acts as removal, so both keys are dropped and the remove call
        // repeats that for user_info. The user_mqtt_iot entry is left in place.
        edit.putString("user_info", null);
        edit.putString("user_mqtt", null);
        edit.remove("user_info");
        return edit.commit();
    }

    @Override
    public UserInfo loadUserInfo() {
        UserInfo userInfo = null;
        String userinfo = prefs.getString("user_info", null);
        if (userinfo != null) {
            try {
                userInfo = JSON.parseObject(userinfo, UserInfo.class);
            } catch (Exception e) {
                // A parse failure returns null at once, so no SDK settings change.
                return userInfo;
            }
            try {
                // SDK servers change only when both the API server and the token are non-empty. A
                // user missing either is still returned, and any exception in this block is
                // ignored so the parsed user still comes back.
                if(userInfo!=null && !TextUtils.isEmpty(userInfo.getApiServer()) && !TextUtils.isEmpty(userInfo.getUserToken())) {
                    FenrofenSmartSdk.partnerId = userInfo.getPartnerId();
                    FenrofenSmartSdk.apiServer = userInfo.getApiServer();          //设置apiServer
                    FenrofenSmartSdk.logServer = userInfo.getLogServer();          //设置logServer
                    FenrofenSmartSdk.addUserServerUrl(userInfo.getCountryCode(),userInfo.getUserAccount(), userInfo.getApiServer());
                }
            } catch (Exception e) {
            }
        }

        return userInfo;
    }

    @Override
    public boolean saveMqttInfo(MqttInfo mqttinfo) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("user_mqtt", JSON.toJSONString(mqttinfo));
        return edit.commit();
    }

    @Override
    public boolean saveMqttIotInfo(MqttIotInfo mqttIoTInfo) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("user_mqtt_iot", JSON.toJSONString(mqttIoTInfo));
        return edit.commit();
    }
}
