/*
 * Holds a single-device feature request: message id, command name, date-time text and service
 * token around a nested CmdParamBean with one device_id string. Callers attach the bean with
 * setCmd_param, and nothing is checked. Unlike CmdGetFeatures, the bean has no list of ids.
 */
package com.landalia.entity;

public class CmdGetFeatureReq {

    /**
     * message_id : 12345
     * message_cmd : GetFeature
     * date_time : 2019/02/24 23:21
     * service_token : none
     * cmd_param : {"device_id":"ATE0829"}
     */

    private long message_id;
    private String message_cmd;
    private String date_time;
    private String service_token;
    private CmdParamBean cmd_param;

    /**
     * message_id is a primitive long, so it reads as 0 when unset.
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

    /**
     * Returns the attached bean itself, or null before setCmd_param; edits made through it change
     * this request.
     */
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
         * device_id : ATE0829
         */

        private String device_id;

        public String getDevice_id() {
            return device_id;
        }

        /**
         * Stores the id as given, null included.
         */
        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }
    }
}
