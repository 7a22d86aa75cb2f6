/*
 * Models a command message as an outer envelope plus a nested parameter object: the outer fields
 * describe the message and cmd_param holds its payload. Nothing links the fields, so a caller
 * builds a CmdParamBean, fills it, and passes it to setCmd_param.
 */
package com.landalia.entity;

public class CmdActivityReq {

    /**
     * Null until setCmd_param is called; getCmd_param returns that same instance, so later changes
     * to it show through.
     */
    private CmdParamBean cmd_param;
    private String date_time;
    private String magic_number;
    private String message_cmd;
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

    /**
     * Static nested type, so it is created without an outer instance and is a different class from
     * the same-named nested classes in the other command types.
     */
    public static class CmdParamBean {
        private String deviceLang;
        private String deviceToken;
        private String userName;

        public void setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDeviceLang() {
            return deviceLang;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getUserName() {
            return userName;
        }
    }
}
