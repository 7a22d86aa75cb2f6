/*
 * Holds a camera-delete command as a plain data object whose field names match the keys of the
 * JSON sample in the class comment. The camera fields sit in a nested CmdParamBean under
 * cmd_param. Callers fill it through the setters and read it through the getters, and no method
 * checks, converts or links any value.
 */
package com.landalia.entity;

public class CmdCameraDelete {

    /**
     * message_id : 10002
     * message_cmd : CameraDelete
     * date_time : 2018/02/24 23:21
     * magic_number : 123456
     * cmd_param : {"cameraID":"ATE0835","deviceToken":""}
     */

    private int message_id;
    private String message_cmd;
    private String date_time;
    private String magic_number;
    /**
     * Stays null until setCmd_param is called, so calling getCmd_param().getCameraID() on a fresh
     * object throws NullPointerException.
     */
    private CmdParamBean cmd_param;

    /**
     * message_id is a primitive int, so an unset value reads as 0 rather than null.
     */
    public int getMessage_id() {
        return message_id;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMagic_number() {
        return magic_number;
    }

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setMagic_number(String magic_number) {
        this.magic_number = magic_number;
    }

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    /**
     * Static nested class, so it can be created without an outer CmdCameraDelete and attached
     * later through setCmd_param.
     */
    public static class CmdParamBean {
        /**
         * cameraID : ATE0835
         * deviceToken :
         */

        private String cameraID;
        private String deviceToken;

        public String getCameraID() {
            return cameraID;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setCameraID(String cameraID) {
            this.cameraID = cameraID;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }
}
