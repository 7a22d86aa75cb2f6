/*
 * Holds a device-plan request: an envelope of message id, command name, date-time text and service
 * token, with a nested CmdParamBean carrying a list of device id strings. Callers create the bean,
 * set its list and attach it with setCmd_param. No value is checked or defaulted.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetDevPlan {

    /**
     * message_id : 12345
     * message_cmd : GetDevPlan
     * date_time : 2019/02/24 23:21
     * service_token : none
     * cmd_param : {"device_ids":["ATE0829","ATE0835"]}
     */

    private Long message_id;
    private String message_cmd;
    private String date_time;
    private String service_token;
    private CmdParamBean cmd_param;

    /**
     * message_id is a boxed Long, so it returns null rather than 0 until set; unboxing it into a
     * long at that point throws NullPointerException.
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

    public static class CmdParamBean {
        /**
         * device_ids : ["ATE0829","ATE0835"]
         */

        private List<String> device_ids;

        /**
         * Returns the stored list itself, so changes made through it change this request; an empty
         * list, or one with repeated ids, is kept as given.
         */
        public List<String> getDevice_ids() {
            return device_ids;
        }

        public void setDevice_ids(List<String> device_ids) {
            this.device_ids = device_ids;
        }
    }
}
