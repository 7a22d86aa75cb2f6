/*
 * Holds a features response: message id, command name, a result code and message, and a
 * ResultInfoBean with one subscription_id string, mirroring the sample above. Readers call
 * getResult_info().getSubscription_id(), which throws NullPointerException if result_info was
 * never set.
 */
package com.landalia.entity;

public class CmdGetFeaturesRes {

    /**
     * message_id : 12345
     * message_cmd : GetFeatures
     * result_code : 0
     * result_msg : SUCCESS
     * result_info : {"subscription_id":"xxxxxxxxxxx"}
     */

    private Long message_id;
    private String message_cmd;
    /**
     * result_code is a boxed Integer, so it can be null, and unboxing it for a comparison such as
     * == 0 then throws NullPointerException.
     */
    private Integer result_code;
    private String result_msg;
    private ResultInfoBean result_info;

    public Long getMessage_id() {
        return message_id;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public Integer getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setResult_code(Integer result_code) {
        this.result_code = result_code;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public void setResult_info(ResultInfoBean result_info) {
        this.result_info = result_info;
    }

    public static class ResultInfoBean {
        /**
         * subscription_id : xxxxxxxxxxx
         */

        private String subscription_id;

        public String getSubscription_id() {
            return subscription_id;
        }

        /**
         * Stores the id string as given, with no format check.
         */
        public void setSubscription_id(String subscription_id) {
            this.subscription_id = subscription_id;
        }
    }
}
