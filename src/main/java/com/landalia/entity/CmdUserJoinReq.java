/*
 * Mutable request holder with a service token, message id, command name and date-time string at
 * the top level, plus a nested CmdParamBean carrying an activity id and an app account.
 */
package com.landalia.entity;

public class CmdUserJoinReq {

    private String service_token;
    private CmdParamBean cmd_param;
    /**
     * A long, so ids beyond the int range fit; an unset id reads as 0.
     */
    private long message_id;
    private String message_cmd;
    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    private String date_time;

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public String getDate_time() {
        return date_time;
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

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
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

    /**
     * Static nested, so it can be built without an outer CmdUserJoinReq and attached later through
     * setCmd_param; until then getCmd_param returns null.
     */
    public static class CmdParamBean {
        private String activity_id;
        private String app_account;

        public String getActivity_id() {
            return activity_id;
        }

        public String getApp_account() {
            return app_account;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setApp_account(String app_account) {
            this.app_account = app_account;
        }
    }
}
