package com.tuya.smart.interior.device.confusebean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a home that changed, and how (1 home, 0 status, 2 name). */
public class MQ_39_40_HomeChanged {
    private final long homeId;
    private final String name;
    private final int mode;

    public MQ_39_40_HomeChanged(long homeId, int mode) {
        this(homeId, null, mode);
    }

    public MQ_39_40_HomeChanged(long homeId, String name, int mode) {
        this.homeId = homeId;
        this.name = name;
        this.mode = mode;
    }
}
