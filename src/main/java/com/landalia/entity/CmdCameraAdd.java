/*
 * Models a command with the same envelope fields as CmdActivityReq (date_time, magic_number,
 * message_cmd and an int message_id) and a nested CmdParamBean payload with a larger set of
 * fields. Every member is a plain field with a getter and setter, so no value is checked,
 * defaulted or derived, and getCmd_param returns null until setCmd_param has been called.
 */
package com.landalia.entity;

public class CmdCameraAdd {

    private CmdParamBean cmd_param;
    private String date_time;
    private String magic_number;
    private String message_cmd;
    /**
     * Primitive int: it reads as 0 when never set and cannot hold values above 2147483647.
     */
    private int message_id;

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setMagic_number(String magic_number) {
        this.magic_number = magic_number;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMagic_number() {
        return magic_number;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public int getMessage_id() {
        return message_id;
    }

    public static class CmdParamBean {
        private String cameraID;
        private String cameraName;
        /**
         * deviceDstOffset and deviceZoneOffset are primitive ints, so an unset offset cannot be
         * told apart from an explicit 0; the other five payload fields are Strings and start as
         * null.
         */
        private int deviceDstOffset;
        private String deviceLang;
        private String deviceToken;
        private String deviceType;
        private int deviceZoneOffset;

        public void setCameraID(String cameraID) {
            this.cameraID = cameraID;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public void setDeviceDstOffset(int deviceDstOffset) {
            this.deviceDstOffset = deviceDstOffset;
        }

        public void setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Stores the value as given, with no range check or unit conversion; negative values are
         * kept too.
         */
        public void setDeviceZoneOffset(int deviceZoneOffset) {
            this.deviceZoneOffset = deviceZoneOffset;
        }

        public String getCameraID() {
            return cameraID;
        }

        public String getCameraName() {
            return cameraName;
        }

        public int getDeviceDstOffset() {
            return deviceDstOffset;
        }

        public String getDeviceLang() {
            return deviceLang;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getDeviceZoneOffset() {
            return deviceZoneOffset;
        }
    }
}
