/*
 * Holds a device-plan response: message id, command name, a result code and message, and
 * result_info wrapping a list of DeviceFeaturesBean entries, each pairing a product id with a
 * device id and a validity text. Readers go through getResult_info().getDevice_features() and then
 * each entry's getters, and both levels are null until set. No method interprets result_code or
 * result_msg, looks entries up by device id, or parses period_validity.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetDevPlanRes {

    /**
     * message_id : 12345
     * message_cmd : GetFeatures
     * result_code : 0
     * result_msg : SUCCESS
     * result_info : {"device_features":[{"product_id":"xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx","device_id":"ATE0829","period_validity":"2019/08/70 23:21"},{"product_id":"xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx","device_id":"ATE0835","period_validity":"2019/08/70 23:21"}]}
     */

    private Long message_id;
    private String message_cmd;
    /**
     * result_code is a boxed Integer: comparing an unset value with 0 using == unboxes null and
     * throws NullPointerException, and comparing two Integer objects with == tests identity rather
     * than value.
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

    /**
     * Null until setResult_info is called, so check it before reading the feature list.
     */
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
         * device_features : [{"product_id":"xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx","device_id":"ATE0829","period_validity":"2019/08/70 23:21"},{"product_id":"xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx","device_id":"ATE0835","period_validity":"2019/08/70 23:21"}]
         */

        private List<DeviceFeaturesBean> device_features;

        /**
         * Returns the stored list, not a copy, and nothing here keeps one entry per device_id, so
         * repeated devices stay as given.
         */
        public List<DeviceFeaturesBean> getDevice_features() {
            return device_features;
        }

        public void setDevice_features(List<DeviceFeaturesBean> device_features) {
            this.device_features = device_features;
        }

        /**
         * Each entry keeps its three values as strings, so the caller must parse the validity text
         * before comparing it with a time.
         */
        public static class DeviceFeaturesBean {
            /**
             * product_id : xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
             * device_id : ATE0829
             * period_validity : 2019/08/70 23:21
             */

            private String product_id;
            private String device_id;
            private String period_validity;

            public String getProduct_id() {
                return product_id;
            }

            public String getDevice_id() {
                return device_id;
            }

            public String getPeriod_validity() {
                return period_validity;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public void setPeriod_validity(String period_validity) {
                this.period_validity = period_validity;
            }
        }
    }
}
