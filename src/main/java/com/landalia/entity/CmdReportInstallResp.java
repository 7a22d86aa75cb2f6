/*
 * Holds an install report reply: a command name, a message id, a result code and a message, plus a
 * result block with an activity count and a list of activities. The list's element type is
 * CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean, so entries read here are the same
 * class as in that reply. Entries can therefore be passed between the two replies without
 * conversion. Values are stored exactly as set.
 */
package com.landalia.entity;

import java.util.List;

public class CmdReportInstallResp {

    private ResultInfoBean result_info;
    private String message_cmd;
    private long message_id;
    /**
     * Primitive int, unlike the boxed Integer result_code in CmdGetPullActivitiesResp, so a code
     * that was never set reads as 0 here.
     */
    private int result_code;
    private String result_msg;

    public ResultInfoBean getResult_info() {
        return result_info;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public long getMessage_id() {
        return message_id;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_info(ResultInfoBean result_info) {
        this.result_info = result_info;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public static class ResultInfoBean {
        /**
         * Set separately from activity_list, and no code here keeps it equal to the list's size.
         */
        private Integer activity_count;
        /**
         * Typed with the nested class from CmdGetPullActivitiesResp, not with this file's own
         * ActivityListBean, so a List of this file's type will not compile against
         * setActivity_list.
         */
        private List<CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean> activity_list;

        public Integer getActivity_count() {
            return activity_count;
        }

        public List<CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean> getActivity_list() {
            return activity_list;
        }

        public void setActivity_count(Integer activity_count) {
            this.activity_count = activity_count;
        }

        public void setActivity_list(List<CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean> activity_list) {
            this.activity_list = activity_list;
        }

        /**
         * Declares the same fields as CmdGetPullActivitiesResp.ResultInfoBean.ActivityListBean but
         * is a distinct class. An instance therefore cannot be added to activity_list or cast to
         * that type.
         */
        public static class ActivityListBean {
            private String activity_id;
            private Integer activity_level;
            private String activity_name;
            private Integer display_location;
            private String image_url;
            private String web_url;
            /**
             * Boxed Integer, like activity_level and display_location, so each is null until set,
             * and unboxing one of them then throws a NullPointerException.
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
