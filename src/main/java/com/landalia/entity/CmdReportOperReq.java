/*
 * Carries a request reporting a user operation: a command name, a message id, a service token and
 * a timestamp. Its parameter block names the app account, language, region and type, the device id
 * and model, an operation date string, and two numeric codes. The parameter block matches the one
 * in CmdReportInstallReq field for field, except oper_date and oper_type, yet the two are separate
 * classes and cannot be swapped. Nothing here checks or converts any value.
 */
package com.landalia.entity;

public class CmdReportOperReq {

    private CmdParamBean cmd_param;
    private String message_cmd;
    /**
     * A long that defaults to 0 when never set, so an id that was never set cannot be told apart
     * from an explicit 0.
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
     * Static nested, so new CmdReportOperReq.CmdParamBean() needs no outer instance, and the
     * result is attached with setCmd_param.
     */
    public static class CmdParamBean {
        private String app_account;
        private String app_lang;
        private String app_region;
        private String app_type;
        /**
         * device_id and device_model, like the other text fields, are null until their setters
         * run.
         */
        private String device_id;
        private String device_model;
        /**
         * A String, so its date format is not checked here.
         */
        private String oper_date;
        /**
         * oper_type and sub_type are primitive int and read as 0 when they were never set.
         */
        private int oper_type;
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

        public String getOper_date() {
            return oper_date;
        }

        public int getOper_type() {
            return oper_type;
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

        public void setOper_date(String oper_date) {
            this.oper_date = oper_date;
        }

        public void setOper_type(int oper_type) {
            this.oper_type = oper_type;
        }

        public void setSub_type(int sub_type) {
            this.sub_type = sub_type;
        }
    }
}
