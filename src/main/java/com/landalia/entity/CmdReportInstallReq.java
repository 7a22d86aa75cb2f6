/*
 * Carries a request reporting an install: a command name, a message id, a service token and a
 * timestamp. Its parameter block names the app account, language, region and type, the device id
 * and model, an install date string, and two numeric codes. Values are stored and returned as
 * given; the date is not parsed and the codes are not range-checked. The parameter block has the
 * same shape as the one in CmdReportOperReq, with install_date and install_type in place of
 * oper_date and oper_type.
 */
package com.landalia.entity;

public class CmdReportInstallReq {

    private CmdParamBean cmd_param;
    private String message_cmd;
    /**
     * A long that defaults to 0 when never set.
     */
    private long message_id;
    private String service_token;
    private String date_time;

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public long getMessage_id() {
        return message_id;
    }

    public String getService_token() {
        return service_token;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setService_token(String service_token) {
        this.service_token = service_token;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    /**
     * Static nested, so it can be built on its own and then passed to setCmd_param.
     */
    public static class CmdParamBean {
        private String app_account;
        private String app_lang;
        private String app_region;
        /**
         * app_type is a String, while the two codes below are int.
         */
        private String app_type;
        private String device_id;
        private String device_model;
        /**
         * Kept as a String, so no date format is enforced; a caller that needs a date value has to
         * parse it.
         */
        private String install_date;
        /**
         * install_type and sub_type are primitive int, so a value that was never set reads as 0
         * and cannot be told apart from a 0 set on purpose.
         */
        private int install_type;
        private int sub_type;

        public String getApp_account() {
            return app_account;
        }

        public String getApp_lang() {
            return app_lang;
        }

        public String getApp_region() {
            return app_region;
        }

        public String getApp_type() {
            return app_type;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_model() {
            return device_model;
        }

        public String getInstall_date() {
            return install_date;
        }

        public int getInstall_type() {
            return install_type;
        }

        public int getSub_type() {
            return sub_type;
        }

        public void setApp_account(String app_account) {
            this.app_account = app_account;
        }

        public void setApp_lang(String app_lang) {
            this.app_lang = app_lang;
        }

        public void setApp_region(String app_region) {
            this.app_region = app_region;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setInstall_date(String install_date) {
            this.install_date = install_date;
        }

        public void setInstall_type(int install_type) {
            this.install_type = install_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }
    }
}
