/*
 * Carries a record-list request whose parameter block gives a camera id, master and slave names, a
 * password, a start and end time, and the page wanted with its size. Every value in the parameter
 * block is a String, the paging values included, and nothing here checks or converts them.
 */
package com.landalia.entity;

public class CmdGetS3RecordList {

    private String magic_number;
    /**
     * Primitive int here, as in CmdGetS3PlaybackList, so it defaults to 0 when never set.
     */
    private int message_id;
    private String date_time;
    private String message_cmd;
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
        private String endTime;
        private String masterName;
        /**
         * Paging is held as text, while CmdGetS3RecordListRes reports now_page and page_size as
         * int, so a caller moving between them has to convert. For example, Integer.parseInt("2")
         * gives 2, and a string that is not a number throws NumberFormatException.
         */
        private String now_page;
        private String page_size;
        private String slaveName;
        /**
         * Held as a plain String for as long as the object lives, and getSlavePassword returns it
         * unchanged.
         */
        private String slavePassword;
        /**
         * startTime and endTime are free-form strings, and no format or ordering between them is
         * enforced.
         */
        private String startTime;

        public String getCameraID() {
            return cameraID;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMasterName() {
            return masterName;
        }

        public String getNow_page() {
            return now_page;
        }

        public String getPage_size() {
            return page_size;
        }

        public String getSlaveName() {
            return slaveName;
        }

        public String getSlavePassword() {
            return slavePassword;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setCameraID(String cameraID) {
            this.cameraID = cameraID;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public void setNow_page(String now_page) {
            this.now_page = now_page;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }

        public void setSlaveName(String slaveName) {
            this.slaveName = slaveName;
        }

        public void setSlavePassword(String slavePassword) {
            this.slavePassword = slavePassword;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
