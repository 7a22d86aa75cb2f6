/*
 * Carries a request with a command name, a message id, a service token and a timestamp, plus a
 * parameter block of user details. The details are first and last name, email, app language and
 * region, and an allow_markerting value. Each parameter is a String that is stored and returned
 * unchanged, with no format checks.
 */
package com.landalia.entity;

public class CmdReportEmailReq {

    private CmdParamBean cmd_param;
    private String message_cmd;
    /**
     * A long message id that defaults to 0 when never set.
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

    public static class CmdParamBean {
        /**
         * A String rather than a boolean, so callers compare text. Under JavaBeans naming, the
         * accessors expose it as the property allow_markerting, spelled as the field is.
         */
        private String allow_markerting;
        private String app_lang;
        private String app_region;
        /**
         * first_name and last_name are separate fields; nothing here joins them into one name.
         */
        private String first_name;
        private String last_name;
        /**
         * Not validated; setUser_email accepts any String or null.
         */
        private String user_email;

        public String getAllow_markerting() {
            return allow_markerting;
        }

        public String getApp_lang() {
            return app_lang;
        }

        public String getApp_region() {
            return app_region;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setAllow_markerting(String allow_markerting) {
            this.allow_markerting = allow_markerting;
        }

        public void setApp_lang(String app_lang) {
            this.app_lang = app_lang;
        }

        public void setApp_region(String app_region) {
            this.app_region = app_region;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }
    }
}
