/*
 * Holds a discover request: message id, command name, date-time text and service token around a
 * nested CmdParamBean with a single app_lang string. Callers set each part through the setters and
 * attach the bean with setCmd_param. The class only stores and returns values.
 */
package com.landalia.entity;

public class CmdGetDiscoverReq {

    /**
     * message_id : 12345
     * message_cmd : GetDiscover
     * date_time : 2019/02/25 23:21
     * service_token : none
     * cmd_param : {"app_lang":"en"}
     */

    private long message_id;
    private String message_cmd;
    private String date_time;
    private String service_token;
    /**
     * Null until setCmd_param runs, so the language cannot be read from a fresh request.
     */
    private CmdParamBean cmd_param;

    /**
     * message_id is a primitive long here, so an unset id reads as 0, not null as with the Long
     * ids in CmdGetDevPlan.
     */
    public long getMessage_id() {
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

    public void setMessage_id(long message_id) {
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

    public static class CmdParamBean {
        /**
         * app_lang : en
         */

        private String app_lang;

        public String getApp_lang() {
            return app_lang;
        }

        /**
         * Stores the language text as given; no format or allowed set is checked.
         */
        public void setApp_lang(String app_lang) {
            this.app_lang = app_lang;
        }
    }
}
