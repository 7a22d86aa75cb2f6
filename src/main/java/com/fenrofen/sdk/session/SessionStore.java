/*
 * Persistence contract behind SessionCache: it loads and saves user, MQTT and IoT MQTT info, with
 * saves and remove reporting success as a boolean.
 */
package com.fenrofen.sdk.session;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;

public interface SessionStore {

    boolean remove();

    UserInfo loadUserInfo();

    boolean saveUserInfo(UserInfo userInfo);

    boolean saveMqttInfo(MqttInfo mqttInfo);

    MqttInfo loadMqttInfo();

    boolean saveMqttIotInfo(MqttIotInfo mqttIotInfo);

    MqttIotInfo loadMqttIotInfo();
}
