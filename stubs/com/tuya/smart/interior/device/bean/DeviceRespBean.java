package com.tuya.smart.interior.device.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a device as the cloud describes it. */
public class DeviceRespBean {
    private String devId;
    private String productId;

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
}
