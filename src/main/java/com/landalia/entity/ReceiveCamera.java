/*
 * Mutable message holder with a msgid, t, request id and iot type at the top level, plus a
 * DataBean holding a device's id, names, key and init strings, serial number, uuid and a
 * changeTableSuccess flag. Every field uses a wrapper type or String, so any value that is not set
 * stays null rather than taking a primitive default.
 */
package com.landalia.entity;

public class ReceiveCamera {

    /**
     * msgid : 151
     * t : 1523789665219
     * requestID : 77285
     * iotType : 1
     * data :
     */

    private Integer msgid;
    /**
     * Boxed Long, so unboxing getT() into a long when it was never set throws
     * NullPointerException.
     */
    private Long t;
    private String requestID;
    /**
     * Integer rather than int, so an absent value returns null and stays distinct from 0.
     */
    private Integer iotType;
    /**
     * Null until set, so callers must check getData() before reading any device detail from it.
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public Integer getIotType() {
        return iotType;
    }

    public Integer getMsgid() {
        return msgid;
    }

    public String getRequestID() {
        return requestID;
    }

    public Long getT() {
        return t;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setIotType(Integer iotType) {
        this.iotType = iotType;
    }

    public void setMsgid(Integer msgid) {
        this.msgid = msgid;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setT(Long t) {
        this.t = t;
    }

    /**
     * changeTableSuccess : 0
     * deviceID : 1
     * deviceName : 2
     * deviceTypeName : 2
     * deviceTypeNameGray : 2
     * devicep2p : 2
     * hostKey : 2
     * initString : 2
     * snNum : 2
     * uuid : 1
     */


    public static class DataBean {
        /**
         * Boxed Boolean, so it has three possible states: true, false, and null when unset.
         */
        private Boolean changeTableSuccess;
        /**
         * An Integer here, while uuid and the other identifiers below are Strings.
         */
        private Integer deviceID;
        private String deviceName;
        private String deviceTypeName;
        private String deviceTypeNameGray;
        private String devicep2p;
        /**
         * Stored and returned as given; nothing here encodes or checks these strings.
         */
        private String hostKey;
        private String initString;
        private String snNum;
        private String uuid;

        public Integer getDeviceID() {
            return deviceID;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getDeviceTypeNameGray() {
            return deviceTypeNameGray;
        }

        public String getDevicep2p() {
            return devicep2p;
        }

        public String getHostKey() {
            return hostKey;
        }

        public String getInitString() {
            return initString;
        }

        public String getSnNum() {
            return snNum;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Returns the wrapper, so a direct if (data.isChangeTableSuccess()) throws
         * NullPointerException when the flag was never set;
         * Boolean.TRUE.equals(data.isChangeTableSuccess()) treats null as false.
         */
        public Boolean isChangeTableSuccess() {
            return changeTableSuccess;
        }

        public void setChangeTableSuccess(Boolean changeTableSuccess) {
            this.changeTableSuccess = changeTableSuccess;
        }

        public void setDeviceID(Integer deviceID) {
            this.deviceID = deviceID;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public void setDeviceTypeNameGray(String deviceTypeNameGray) {
            this.deviceTypeNameGray = deviceTypeNameGray;
        }

        public void setDevicep2p(String devicep2p) {
            this.devicep2p = devicep2p;
        }

        public void setHostKey(String hostKey) {
            this.hostKey = hostKey;
        }

        public void setInitString(String initString) {
            this.initString = initString;
        }

        public void setSnNum(String snNum) {
            this.snNum = snNum;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
