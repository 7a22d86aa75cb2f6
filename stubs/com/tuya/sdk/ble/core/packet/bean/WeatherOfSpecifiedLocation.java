package com.tuya.sdk.ble.core.packet.bean;

import java.util.List;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device's request for the weather of a place. */
public class WeatherOfSpecifiedLocation extends Reps {
    public int locationType;
    public List<String> weatherKeys;
}
