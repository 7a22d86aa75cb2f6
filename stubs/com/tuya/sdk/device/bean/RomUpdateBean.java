package com.tuya.sdk.device.bean;

import com.tuya.sdk.device.enums.RomDevTypeEnum;
import com.tuya.sdk.device.enums.RomUpdateEnum;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's firmware update, as an event. */
public class RomUpdateBean {
    private final String devId;
    private final String millis;
    private final RomUpdateEnum type;
    private final RomDevTypeEnum devType;

    public RomUpdateBean(String devId, String millis, RomUpdateEnum type, RomDevTypeEnum devType) {
        this.devId = devId;
        this.millis = millis;
        this.type = type;
        this.devType = devType;
    }
}
