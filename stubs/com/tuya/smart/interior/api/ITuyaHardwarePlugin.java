package com.tuya.smart.interior.api;

import com.tuya.smart.interior.hardware.ITuyaApConfig;
import com.tuya.smart.interior.hardware.ITuyaEzConfig;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.ITuyaWiredConfig;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaHardwarePlugin {
    ITuyaHardware getHardwareInstance();

    ITuyaApConfig getAPInstance();

    ITuyaEzConfig getEZInstance();

    ITuyaWiredConfig getWareConfigInstance();
}
