package com.tuya.smart.interior.device.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device as the cloud describes it. */
public class DeviceRespBean {
    private String devId;
    private String productId;
    private String name;
    private Map<String, Object> dps = new HashMap<>();
    private Map<String, Long> dpsTime;
    private Communication communication = new Communication();

    /** How the device can be reached. */
    public static class Communication {
        private List<CommunicationModuleT> communicationModes;

        public List<CommunicationModuleT> getCommunicationModes() {
            return communicationModes;
        }
    }

    /** One way to reach the device: the ordinal of its CommunicationEnum. */
    public static class CommunicationModuleT {
        private int type;

        public int getType() {
            return type;
        }
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public Communication getCommunication() {
        return communication;
    }
}
