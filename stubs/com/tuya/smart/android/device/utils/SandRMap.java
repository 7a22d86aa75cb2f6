package com.tuya.smart.android.device.utils;

import com.tuya.smart.interior.device.confusebean.SandO;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): each device's frame numbers (SandO), by device id, in memory. */
public class SandRMap {
    private static final SandRMap INSTANCE = new SandRMap();

    private final Map<String, SandO> numbers = new HashMap<>();

    public static SandRMap getInstance() {
        return INSTANCE;
    }

    public synchronized SandO get(String devId) {
        return numbers.get(devId);
    }

    public synchronized void put(String devId, SandO sand) {
        numbers.put(devId, sand);
    }
}
