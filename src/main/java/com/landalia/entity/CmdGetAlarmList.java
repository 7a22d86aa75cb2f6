/*
 * Describes an alarm-list request as an envelope of message id, command name, date-time text and a
 * magic number, with the query itself in a nested CmdParamBean under cmd_param. The nested bean
 * carries the camera and account names, a start and end time, and paging values, all as strings as
 * in the JSON sample above. Callers build the bean, pass it to setCmd_param, and read fields back
 * through the getters. Nothing here parses, validates or defaults any value.
 */
package com.landalia.entity;

public class CmdGetAlarmList {

    /**
     * message_id : 12345
     * message_cmd : GetAlarmList
     * date_time : 2018/08/70 23:21
     * magic_number : 123456
     * cmd_param : {"masterName":"xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx","slaveName":"ATE0829","slavePassword":"********","startTime":"1534498610","endTime":"1534665537","now_page":0,"page_size":32}
     */

    private int message_id;
    private String message_cmd;
    private String date_time;
    /**
     * magic_number is a String even though the sample value is numeric, so it is stored and
     * returned verbatim.
     */
    private String magic_number;
    /**
     * Null until setCmd_param is called; the getter returns this same bean, so changes made
     * through it show in this object.
     */
    private CmdParamBean cmd_param;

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
     * Every field in this bean is a String, including the times and paging values, so a caller
     * must parse them itself before any arithmetic or comparison.
     */
    public static class CmdParamBean {
        /**
         * cameraID : ca462b4017f3a196
         * masterName : xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
         * slaveName : ATE0829
         * slavePassword : ********
         * startTime : 1534498610
         * endTime : 1534665537
         * now_page : 0
         * page_size : 32
         */

        private String cameraID;
        private String masterName;
        private String slaveName;
        private String slavePassword;
        /**
         * startTime and endTime are kept as text, and nothing in this class requires endTime to
         * follow startTime.
         */
        private String startTime;
        private String endTime;
        /**
         * now_page and page_size are strings here, while CmdGetAlarmListRes holds the same paging
         * keys as int, so values must be converted when moving between the request and the
         * response.
         */
        private String now_page;
        private String page_size;

        public String getCameraID() {
            return cameraID;
        }

        public String getMasterName() {
            return masterName;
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

        public String getEndTime() {
            return endTime;
        }

        public String getNow_page() {
            return now_page;
        }

        public String getPage_size() {
            return page_size;
        }

        public void setCameraID(String cameraID) {
            this.cameraID = cameraID;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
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

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setNow_page(String now_page) {
            this.now_page = now_page;
        }

        public void setPage_size(String page_size) {
            this.page_size = page_size;
        }
    }
}
