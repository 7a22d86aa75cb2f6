/*
 * Saves a user and MQTT info through one SessionCache, then builds new caches over fresh
 * UserPreferences on the same application to read them back. It also checks that reading the
 * stored user puts its servers and partner id back into FenrofenSmartSdk's static fields. Finally
 * it checks that clearUserInfo removes the user while the stored MQTT info survives.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.usercache.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The session is kept in the app's preferences and read back by a new cache, as after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCacheTest {

    @Test
    public void aSavedSessionIsReadBackAfterARestartAndClearingDropsTheUserOnly() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserAccount("user@example.com");
        user.setUserID(42);
        user.setUserToken("token-42");
        user.setCountryCode("US");
        user.setApiServer("http://127.0.0.1:1");
        user.setLogServer("http://127.0.0.1:2");
        user.setPartnerId("7");
        user.setLoginTime("1700000000000");
        MqttIotInfo iot = new MqttIotInfo();
        iot.setHost("127.0.0.1");
        iot.setPort("8883");
        iot.setIotToken("iot-token");
        iot.setCrtUrls(Collections.singletonList("http://127.0.0.1/ca.crt"));

        SessionCache session = new SessionCache(app, new UserPreferences(app));
        session.saveUserInfo(user);
        session.saveMqttIotInfo(iot);
        // Later edits of the caller's object do not reach the session.
        user.setUserToken("changed");
        // Clearing the static api server first means the later assertion can only pass if reading
        // the user set it again.
        FenrofenSmartSdk.apiServer = "";

        SessionCache restarted = new SessionCache(app, new UserPreferences(app));
        UserInfo read = restarted.getUserInfo();
        assertEquals("user@example.com", read.getUserAccount());
        assertEquals(42, read.getUserID());
        assertEquals("token-42", read.getUserToken());
        assertEquals("1700000000000", read.getLoginTime());
        // Reading a stored user with a server and a token makes them the SDK's servers again.
        assertEquals("http://127.0.0.1:1", FenrofenSmartSdk.apiServer);
        assertEquals("http://127.0.0.1:2", FenrofenSmartSdk.logServer);
        assertEquals("7", FenrofenSmartSdk.partnerId);
        // The certificate URL list must come back with its single entry.
        MqttIotInfo readIot = restarted.getMqttIotInfo();
        assertEquals("iot-token", readIot.getIotToken());
        assertEquals("http://127.0.0.1/ca.crt", readIot.getCrtUrls().get(0));

        restarted.clearUserInfo();
        // A third cache is built so that the cleared state is read from storage and not from the
        // second cache's fields.
        SessionCache afterLogout = new SessionCache(app, new UserPreferences(app));
        assertNull(afterLogout.getUserInfo());
        assertEquals("iot-token", afterLogout.getMqttIotInfo().getIotToken());
    }
}
