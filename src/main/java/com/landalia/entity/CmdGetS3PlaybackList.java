/*
 * Carries a request with a magic number, a message id, a timestamp string and a command name, plus
 * a parameter block naming a camera, a file and a master. Setters store each value as given and
 * getters return it, with nothing derived or checked.
 */
package com.landalia.entity;

public class CmdGetS3PlaybackList {

    private String magic_number;
    /**
     * Primitive int, so it defaults to 0 and can never be null; several other request classes in
     * this package use long for the same name.
     */
    private int message_id;
    private String date_time;
    private String message_cmd;
    /**
     * Null until setCmd_param is called, so calling getCmd_param().getFileName() before then
     * throws a NullPointerException.
     */
    private CmdParamBean cmd_param;

    public String getMagic_number() {
        return magic_number;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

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

    public static class CmdParamBean {
        private String cameraID;
        private String fileName;
        private String masterName;

        public String getCameraID() {
            return cameraID;
        }

        public String getFileName() {
            return fileName;
        }

        public String getMasterName() {
            return masterName;
        }

        public void setCameraID(String cameraID) {
            this.cameraID = cameraID;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }
    }
}
