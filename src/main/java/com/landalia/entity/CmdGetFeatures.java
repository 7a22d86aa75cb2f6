/*
 * Holds a features request: message id, command name, date-time text and service token, with a
 * nested CmdParamBean that can carry a single device_id, a device_ids list and a subscription_type
 * string. The single id and the list are separate fields, and setting one leaves the other as it
 * was, so a caller can fill either or both.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetFeatures {

    /**
     * message_id : 12345
     * message_cmd : GetFeatures
     * date_time : 2019/02/24 23:21
     * service_token : none
     * cmd_param : {"device_id":"ATE0829","subscription_type":"monthly"}
     */

    private Long message_id;
    private String message_cmd;
    private String date_time;
    private String service_token;
    private CmdParamBean cmd_param;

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

    /**
     * Takes a boxed Long, so null can be stored, and getMessage_id then returns null.
     */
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
         * device_id : ATE0829
         * subscription_type : monthly
         */

        private String device_id;
        /**
         * device_ids is not in the sample above; it stays null unless setDevice_ids is called.
         */
        private List<String> device_ids;
        private String subscription_type;

        public String getDevice_id() {
            return device_id;
        }

        /**
         * Returns the stored list itself, not a copy, so edits to it change this bean.
         */
        public List<String> getDevice_ids() {
            return device_ids;
        }

        public String getSubscription_type() {
            return subscription_type;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDevice_ids(List<String> device_ids) {
            this.device_ids = device_ids;
        }

        /**
         * Stores the subscription text as given; no allowed values are checked here.
         */
        public void setSubscription_type(String subscription_type) {
            this.subscription_type = subscription_type;
        }
    }
}
