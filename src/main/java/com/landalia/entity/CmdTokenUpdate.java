/*
 * Carries a push-token update message: an envelope with a magic number, a message id, date-time
 * text and a command name, plus a nested parameter bean. The bean holds the new and old push
 * token, the phone's language, and its zone and daylight-saving offsets. There are only setters,
 * so callers fill each field in turn and whatever sends the message reads the private fields
 * directly.
 */
package com.landalia.entity;

/**
 * Push-token update sent to the push server when the phone's push token changes.
 */
public class CmdTokenUpdate {
    private String magic_number;
    private int message_id;
    private String date_time;
    private String message_cmd;
    private CmdParamBean cmd_param;

    public void setMagic_number(String magic_number) {
        this.magic_number = magic_number;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    /**
     * The parameters of the command. The offsets are plain ints, and this class fixes no unit for
     * them.
     */
    public static class CmdParamBean {
        private String newToken;
        private String oldToken;
        private String deviceLang;
        private int deviceZoneOffset;
        private int deviceDstOffset;

        public void setNewToken(String newToken) {
            this.newToken = newToken;
        }

        public void setOldToken(String oldToken) {
            this.oldToken = oldToken;
        }

        public void setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
        }

        public void setDeviceZoneOffset(int deviceZoneOffset) {
            this.deviceZoneOffset = deviceZoneOffset;
        }

        public void setDeviceDstOffset(int deviceDstOffset) {
            this.deviceDstOffset = deviceDstOffset;
        }
    }
}
