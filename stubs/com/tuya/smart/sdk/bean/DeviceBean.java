package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.CommunicationEnum;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the app and the SDK pieces in the tree call. */
public class DeviceBean {
    public boolean isShare;
    public String productId;
    /** for a sub-device: its gateway's devId, and its node id there */
    private String parentDevId;
    private String nodeId;
    private boolean virtual;
    public String localKey;
    public String devId;
    public String name;
    private Boolean isOnline;
    public String uuid;
    private String mac;
    private String devKey;
    private boolean beacon;
    private boolean bluetooth;
    private Boolean isLocalOnline = false;
    private Map<String, Object> meta;
    private ProductBean productBean;
    private String verSw;
    private String ip;
    private Map<String, Object> dps;
    private Map<String, SchemaBean> schemaMap;
    /** when the device joined */
    private long time;
    private String pv;
    private int wifiEnableState;
    private int zigBeeBleSubEnableStatus;
    private boolean configSigMesh;

    public DeviceBean(String devId, String name, boolean isShare, boolean isOnline, String uuid, String verSw, String ip,
                      Map<String, Object> dps, Map<String, SchemaBean> schemaMap) {
        this.devId = devId;
        this.name = name;
        this.isShare = isShare;
        this.isOnline = isOnline;
        this.uuid = uuid;
        this.verSw = verSw;
        this.ip = ip;
        this.dps = dps;
        this.schemaMap = schemaMap;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerSw() {
        return verSw;
    }

    public String getIp() {
        return ip;
    }

    /** the device's data points as last reported; the SDK keeps them up to date */
    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public String getLocalKey() {
        return localKey;
    }

    public long getTime() {
        return time;
    }

    /** the protocol version of the device's frames */
    public String getPv() {
        return pv;
    }

    public int getWifiEnableState() {
        return wifiEnableState;
    }

    public int getZigBeeBleSubEnableStatus() {
        return zigBeeBleSubEnableStatus;
    }

    /** whether a gateway pairs SIG mesh sub-devices */
    public boolean hasConfigSigMesh() {
        return configSigMesh;
    }

    public String getProductId() {
        return productId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getDevKey() {
        return devKey;
    }

    public boolean isBeacon() {
        return beacon;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    /** The devices here are reached through the cloud alone: no local way (LAN, BLE) is online. */
    public boolean getCommunicationOnline(CommunicationEnum type) {
        return false;
    }
}
