/*
 * Posts home change events through the base event sender, one method per kind of change; the last
 * constructor argument tells them apart: 1 for a home change, 0 for status, 2 for a name change.
 */
package com.tuya.sdk.home;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.interior.device.confusebean.MQ_39_40_HomeChanged;

public class HomeChangedEventSender extends BaseEventSender {
    public static void postHomeChanged(long homeId) {
        onEvent(new MQ_39_40_HomeChanged(homeId, 1));
    }

    public static void postHomeStatusChanged(long homeId) {
        onEvent(new MQ_39_40_HomeChanged(homeId, 0));
    }

    public static void postHomeNameChanged(long homeId, String name) {
        onEvent(new MQ_39_40_HomeChanged(homeId, name, 2));
    }
}
