/*
 * Carries a request with a command name, a long message id, a service token and a timestamp
 * string, plus a parameter block naming a camera by id, model and numeric subtype. Setters store
 * each value and getters return it unchanged.
 */
package com.landalia.entity;

public class CmdGrayUpgradeReq {

    private CmdParamBean cmd_param;
    private String message_cmd;
    /**
     * A long, so ids above 2147483647 fit, unlike the int message_id of the S3 list requests.
     */
    private long message_id;
    /**
     * Kept as given; nothing here checks that a token is present.
     */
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
        private String camera_id;
        private String camera_model;
        /**
         * Primitive int, so a subtype that was never set reads as 0 rather than null.
         */
        private int camera_subtype;

        public String getCamera_id() {
            return camera_id;
        }

        public String getCamera_model() {
            return camera_model;
        }

        public int getCamera_subtype() {
            return camera_subtype;
        }

        public void setCamera_id(String camera_id) {
            this.camera_id = camera_id;
        }

        public void setCamera_model(String camera_model) {
            this.camera_model = camera_model;
        }

        public void setCamera_subtype(int camera_subtype) {
            this.camera_subtype = camera_subtype;
        }
    }
}
