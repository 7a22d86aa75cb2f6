/*
 * Holds a pull-activities request: message id, command name, date-time text and service token
 * around a nested CmdParamBean with four strings for the app account, language, region and type.
 * Callers create the bean, set its fields and attach it with setCmd_param. The class stores and
 * returns values without checking or converting them.
 */
package com.landalia.entity;

public class CmdGetPullActivitiesReq {
    /**
     * message_id : 12345
     * message_cmd : GetPullActivities
     * date_time : 2016/07/08 23:21
     * service_token : none
     * cmd_param : {"app_account":"","app_lang":"zh","app_region":"ca","app_type":"WEIXIN"}
     */

    private Long message_id;
    private String message_cmd;
    private String date_time;
    private String service_token;
    /**
     * Null until setCmd_param is called; getCmd_param returns this same bean, so later edits to it
     * change this request.
     */
    private CmdParamBean cmd_param;

    /**
     * message_id is a boxed Long, so an unset id is null, unlike the primitive long id in
     * CmdGetDiscoverReq.
     */
    public Long getMessage_id() {
        return message_id;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getService_token() {
        return service_token;
    }

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setService_token(String service_token) {
        this.service_token = service_token;
    }

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    /**
     * Static nested class, so it can be built on its own before being attached through
     * setCmd_param.
     */
    public static class CmdParamBean {
        /**
         * app_account :
         * app_lang : zh
         * app_region : ca
         * app_type : WEIXIN
         */

        private String app_account;
        /**
         * app_lang and app_region are separate strings; nothing here combines them into a locale
         * or checks their format.
         */
        private String app_lang;
        private String app_region;
        /**
         * app_type is a free string, and no enum or check limits its values here.
         */
        private String app_type;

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
    }
}
