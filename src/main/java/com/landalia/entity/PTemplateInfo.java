/*
 * Mutable message that pairs an int message id, command name, date string and magic number with a
 * CmdParamBean holding a language tag and minute and second ints.
 */
package com.landalia.entity;

public class PTemplateInfo {

    /**
     * message_id : 4
     * message_cmd : CMD-REPORT-TEMPLATE
     * cmd_param : {"deviceLang":"zh-Hans-CN","minute":0,"second":1}
     * magic_number : 2AB068
     */

    private int message_id;
    private String message_cmd;
    private CmdParamBean cmd_param;
    /**
     * Not listed in the example above; it stays null unless set.
     */
    private String date_time;
    private String magic_number;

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

    /**
     * Shares its simple name with other nested CmdParamBean types in this package but is a
     * separate class, so it must be written as PTemplateInfo.CmdParamBean wherever several of them
     * are in scope.
     */
    public static class CmdParamBean {
        /**
         * deviceLang : zh-Hans-CN
         * minute : 0
         * second : 1
         */

        private String deviceLang;
        /**
         * No bounds check, so any int, negative ones included, is stored unchanged; minute and
         * second both default to 0 when unset.
         */
        private int minute;
        private int second;

        public String getDeviceLang() {
            return deviceLang;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }

        public void setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
