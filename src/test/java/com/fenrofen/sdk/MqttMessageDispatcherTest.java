/*
 * Builds an MqttMessageDispatcher whose MqttMessageCallback is a dynamic proxy that records every
 * call as its method name plus its arguments. Each test can then compare the whole sequence of
 * general callbacks with one list. The first test feeds messages of several msgids plus input that
 * is not JSON. The second registers SD card and Wi-Fi callbacks and sends msgid 809 status
 * messages, checking that they reach those callbacks and none of the general ones.
 */
package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each MQTT message reaches the app's callback chosen by its msgid.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttMessageDispatcherTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private MqttMessageDispatcher dispatcher() {
        MqttMessageDispatcher dispatcher = new MqttMessageDispatcher();
        dispatcher.setMqttMessageCallback((MqttMessageCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MqttMessageCallback.class},
                (proxy, method, args) -> {
                    // Each call is recorded as the name followed by Arrays.toString of its
                    // arguments, e.g. "requestReceivingDevice[d2, Yard, m9]", or
                    // "loginOnOtherDevices[]" when there are no arguments.
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    // Returning null suits void methods; a callback method with a primitive return
                    // type would throw a NullPointerException on this value.
                    return null;
                }));
        return dispatcher;
    }

    @Test
    public void messagesAreRoutedByMsgid() {
        MqttMessageDispatcher dispatcher = dispatcher();
        // Here msgid and data are nested under "msg", while the other messages carry msgid at the
        // top level; the expected list shows that both shapes are routed.
        dispatcher.messageArrived("{\"msg\":{\"msgid\":103,\"data\":{\"deviceID\":\"d1\",\"deviceName\":\"Door\"}}}");
        dispatcher.messageArrived("{\"msgid\":104}");
        dispatcher.messageArrived("{\"msgid\":181,\"shareName\":\"d2\",\"deviceName\":\"Yard\",\"msgID\":\"m9\"}");
        // The expected call receives the data object with the top-level "t" copied into it,
        // together with the flag true.
        dispatcher.messageArrived("{\"msgid\":111,\"t\":5,\"data\":{\"hostKey\":\"\"}}");
        // An unknown msgid reaches otherMessage with the number and the whole message text.
        dispatcher.messageArrived("{\"msgid\":999,\"x\":1}");
        // Six messages yield five expected calls, so input that is not JSON reaches no callback.
        dispatcher.messageArrived("not json");
        assertEquals(Arrays.asList(
                "onCancelSharingDevice[d1, Door]",
                "loginOnOtherDevices[]",
                "requestReceivingDevice[d2, Yard, m9]",
                "onDoorbellCall[{\"hostKey\":\"\",\"t\":5}, true]",
                "otherMessage[999, {\"msgid\":999,\"x\":1}]"), calls);
    }

    @Test
    public void aStatusMessageReachesEachRegisteredDeviceCallback() {
        MqttMessageDispatcher dispatcher = dispatcher();
        List<String> status = new ArrayList<>();
        dispatcher.setSDCardInfoCallback(new ISDCardInfoCallback() {
            @Override
            public void onSuccess(SDCardInfo info) {
                status.add("sd " + info.getSdStatus() + " " + info.getSdCapacity() + " " + info.getSdRemainingCapacity());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                status.add("sd failed");
            }
        });
        dispatcher.setRefreshWifiCallback(new IRefreshWifiCallback() {
            @Override
            public void onSuccess(int wifiStrength) {
                status.add("wifi " + wifiStrength);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                status.add("wifi failed");
            }
        });
        // Items 114, 115 and 116 give the SD card status, capacity and remaining space; item 1007
        // gives the Wi-Fi strength. This message therefore yields "sd 1 32G 20G" and then "wifi
        // 80".
        dispatcher.messageArrived("{\"msgid\":809,\"items\":{\"114\":{\"value\":1},\"115\":{\"value\":\"32G\"},"
                + "\"116\":{\"value\":\"20G\"},\"1007\":{\"value\":80}}}");
        // Without all three SD card items no SD card info is reported.
        dispatcher.messageArrived("{\"msgid\":809,\"items\":{\"114\":{\"value\":1},\"1007\":{\"value\":60}}}");
        assertEquals(Arrays.asList("sd 1 32G 20G", "wifi 80", "wifi 60"), status);
        // Status messages go only to the registered device callbacks, never to the general
        // MqttMessageCallback.
        assertTrue(calls.isEmpty());
    }
}
