/*
 * Holds a reply made of a command name, a message id, a numeric result code and message, and a
 * nested result block with an activity count and a list of activity entries. The three classes
 * nest as reply, then ResultInfoBean, then ActivityListBean. Every member is a private field
 * behind a public getter and setter, with no checks and no derived values. Every numeric field is
 * boxed, so a value that was never set reads as null rather than 0.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetPullActivitiesResp {
    private ResultInfoBean result_info;
    private String message_cmd;
    private Long message_id;
    /**
     * Boxed Integer, so unboxing it into an int throws a NullPointerException when it was never
     * set.
     */
    private Integer result_code;
    private String result_msg;

    public String getMessage_cmd() {
        return message_cmd;
    }

    public Long getMessage_id() {
        return message_id;
    }

    public Integer getResult_code() {
        return result_code;
    }

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public void setResult_code(Integer result_code) {
        this.result_code = result_code;
    }

    public void setResult_info(ResultInfoBean result_info) {
        this.result_info = result_info;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public static class ResultInfoBean {
        /**
         * Set separately from activity_list, and no code here keeps the two in step; the list can
         * be null while the count holds a number.
         */
        private Integer activity_count;
        private List<ActivityListBean> activity_list;

        public Integer getActivity_count() {
            return activity_count;
        }

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        public void setActivity_count(Integer activity_count) {
            this.activity_count = activity_count;
        }

        public void setActivity_list(List<ActivityListBean> activity_list) {
            this.activity_list = activity_list;
        }

        /**
         * Static nested, so new CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean() needs
         * no outer instance. CmdReportInstallResp also uses this class as the element type of its
         * own activity list.
         */
        public static class ActivityListBean {
            private String activity_id;
            private Integer activity_level;
            private String activity_name;
            private Integer display_location;
            private String image_url;
            private String web_url;
            /**
             * Declared after the other fields, and its accessors sit at the end of the class. Like
             * the other Integer fields, it is null until it is set.
             */
            private Integer click_times;

            public String getActivity_id() {
                return activity_id;
            }

            public Integer getActivity_level() {
                return activity_level;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public Integer getDisplay_location() {
                return display_location;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getWeb_url() {
                return web_url;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public void setActivity_level(Integer activity_level) {
                this.activity_level = activity_level;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }

            public void setDisplay_location(Integer display_location) {
                this.display_location = display_location;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public Integer getClick_times() {
                return click_times;
            }

            public void setClick_times(Integer click_times) {
                this.click_times = click_times;
            }
        }
    }
}
