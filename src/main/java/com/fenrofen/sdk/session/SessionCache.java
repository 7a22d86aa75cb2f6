/*
 * Keeps an in-memory copy of the logged-in user, MQTT info and IoT MQTT info in front of a
 * SessionStore. Each getter loads from the store only while its field is null, so a null result is
 * retried on the next call. Each save replaces the cached object before writing through to the
 * store. isLoginValid combines the cached user with the SDK's login type to decide whether a
 * session is usable.
 */
package com.fenrofen.sdk.session;

import android.content.Context;
import android.text.TextUtils;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;

public class SessionCache {

    private SessionStore store;
    private UserInfo userInfo;
    private MqttInfo mqttInfo;
    private MqttIotInfo mqttIotInfo;

    /**
     * Preloads user and MQTT info; IoT MQTT info is loaded only on the first call to
     * getMqttIotInfo.
     */
    public SessionCache(Context context, SessionStore sessionStore) {
        this.store = sessionStore;
        getUserInfo();
        getMqttInfo();
    }

    public MqttInfo getMqttInfo() {
        if (this.mqttInfo == null) {
            this.mqttInfo = (MqttInfo) this.store.loadMqttInfo();
        }
        return this.mqttInfo;
    }

    public MqttIotInfo getMqttIotInfo() {
        if (this.mqttIotInfo == null) {
            this.mqttIotInfo = (MqttIotInfo) this.store.loadMqttIotInfo();
        }
        return this.mqttIotInfo;
    }


    public UserInfo getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = (UserInfo) this.store.loadUserInfo();
        }
        return this.userInfo;
    }

    public boolean isLoginValid() {
        // Makes sure userInfo is loaded from the store before the checks below read the field
        // directly.
        getUserInfo();
        // Login type 2 adds one requirement beyond the shared checks: IoT MQTT info must be
        // available through FenrofenUser. Types 1 and other values apply identical checks.
        if (FenrofenSdk.getInstance().getLoginType()==2) {
            return this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserAccount()) && this.userInfo.getUserID() != 0 && !TextUtils.isEmpty(this.userInfo.getApiServer()) && !TextUtils.isEmpty(this.userInfo.getCountryCode()) && !this.userInfo.getCountryCode().equals("0") && FenrofenUser.getInstance().getMqttIotInfo()!= null;
        }else if (FenrofenSdk.getInstance().getLoginType()==1){
            return this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserAccount()) && this.userInfo.getUserID() != 0 && !TextUtils.isEmpty(this.userInfo.getApiServer()) && !TextUtils.isEmpty(this.userInfo.getCountryCode()) && !this.userInfo.getCountryCode().equals("0");
        }
        // Example: a user with an account, a non-zero id and an api server but country code "0"
        // fails every branch.
        return this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserAccount()) && this.userInfo.getUserID() != 0 && !TextUtils.isEmpty(this.userInfo.getApiServer()) && !TextUtils.isEmpty(this.userInfo.getCountryCode()) && !this.userInfo.getCountryCode().equals("0");
    }

    /**
     * Only the user entry is cleared in memory; cached MQTT and IoT MQTT info stay until they are
     * overwritten.
     */
    public boolean clearUserInfo() {
        this.userInfo = null;
        return this.store.remove();
    }

    public boolean saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        // Caches the result of clone() rather than the caller's reference, then saves that cached
        // object.
        this.userInfo = (UserInfo) userInfo.clone();
        return this.store.saveUserInfo(this.userInfo);
    }

    public boolean saveMqttInfo(MqttInfo mqttInfo) {
        // Unlike saveUserInfo, there is no null check here: a null argument throws
        // NullPointerException at clone().
        this.mqttInfo = (MqttInfo) mqttInfo.clone();
        return this.store.saveMqttInfo(this.mqttInfo);
    }

    public void saveMqttIotInfo(MqttIotInfo mqttInfo) {
        this.mqttIotInfo = (MqttIotInfo) mqttInfo.clone();
        // The store receives the caller's object, not the cached clone, and its boolean result is
        // not returned.
        this.store.saveMqttIotInfo(mqttInfo);
    }
}
