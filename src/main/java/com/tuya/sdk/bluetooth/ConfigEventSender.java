/*
 * Logs the home and device ids, then posts a device-update event for the added device through the
 * base event sender.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;

public class ConfigEventSender extends BaseEventSender {

    public static final String TAG = "ConfigEventSender";

    public ConfigEventSender() {
    }

    public static void notifyDeviceAdded(long homeId, String devId) {
        L.d(TAG, "deviceAdd homeId: " + homeId + " devId: " + devId);
        // The third argument is passed as 0.
        BaseEventSender.onEvent(new DeviceUpdateEventModel(homeId, devId, 0));
    }
}
