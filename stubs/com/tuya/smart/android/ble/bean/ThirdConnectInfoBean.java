package com.tuya.smart.android.ble.bean;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the device that a third-party BLE flow is to connect. */
public class ThirdConnectInfoBean {
    public String devId;
    public String uuid;
    public String productId;
    public String address;
    public int deviceType;
    public Map<String, Object> activatorParams;
    public final ExInfo exInfo = new ExInfo();

    public static class ExInfo {
        public boolean directly;
        public boolean isForce;
    }
}
