package com.tuya.smart.android.blemesh.bean;

import android.bluetooth.BluetoothDevice;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a mesh device that a scan found. */
public class SearchDeviceBean {
    private BluetoothDevice device;
    private String macAdress;
    private String meshName;
    private int meshAddress;
    private int vendorId;
    private int status;
    private int rssi;
    private byte[] scanRecord;
    private byte[] productId;
    private byte[] sessionKey;
    private String version;

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
