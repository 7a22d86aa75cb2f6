package com.tuya.smart.interior.device.confusebean;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): MQTT message 56: a warning. */
public class MQ_56_WarnMessageBean {
    private final WarnMessageBean message;

    public MQ_56_WarnMessageBean(WarnMessageBean message) {
        this.message = message;
    }
}
