package com.tuya.sdk.bluetooth;

import java.util.HashMap;
import java.util.Map;

/** The SDK's sequence numbers of this package per BLE address, missing from the tree (EncryptedRequest): 1, 2, 3 ... */
public class SnGenerator {
    private static final SnGenerator INSTANCE = new SnGenerator();

    private final Map<String, Integer> sequences = new HashMap<>();

    public static SnGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized int generate(String mac) {
        Integer last = sequences.get(mac);
        int next = last == null ? 1 : last + 1;
        sequences.put(mac, next);
        return next;
    }
}
