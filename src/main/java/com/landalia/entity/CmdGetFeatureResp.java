/*
 * Holds a single-device feature response: message id, command name, result code and message, and a
 * ResultInfoBean with the device id, an int feature_type and a period_validity string. Readers
 * reach the values through getResult_info(), which is null until set. Nothing maps feature_type to
 * a name or parses the validity text.
 */
package com.landalia.entity;

public class CmdGetFeatureResp {

    /**
     * message_id : 12345
     * message_cmd : GetFeature
     * result_code : 0
     * result_msg : SUCCESS
     * result_info : {"device_id":"ATE0829","feature_type":2,"period_validity":"2019/08/70 23:21"}
     */

    private long message_id;
    private String message_cmd;
    /**
     * result_code is a primitive int here, unlike the Integer in CmdGetDevPlanRes, so it never
     * reads as null and defaults to 0.
     */
    private int result_code;
    private String result_msg;
    private ResultInfoBean result_info;

    public long getMessage_id() {
        return message_id;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setResult_code(int result_code) {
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
         * device_id : ATE0829
         * feature_type : 2
         * period_validity : 2019/08/70 23:21
         */

        private String device_id;
        /**
         * feature_type is a plain int that is read back unchanged; its values carry no meaning
         * inside this class.
         */
        private int feature_type;
        /**
         * period_validity stays a string, so compare it as a time only after parsing it with the
         * format the sender uses.
         */
        private String period_validity;

        public String getDevice_id() {
            return device_id;
        }

        public int getFeature_type() {
            return feature_type;
        }

        public String getPeriod_validity() {
            return period_validity;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setFeature_type(int feature_type) {
            this.feature_type = feature_type;
        }

        public void setPeriod_validity(String period_validity) {
            this.period_validity = period_validity;
        }
    }
}
