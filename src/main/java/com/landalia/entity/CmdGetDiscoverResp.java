/*
 * Holds a discover response: message id, command name, result code and message, and a nested
 * ResultInfoBean carrying one discover_version int. Readers call
 * getResult_info().getDiscover_version(), which throws NullPointerException if result_info was
 * never set.
 */
package com.landalia.entity;

public class CmdGetDiscoverResp {

    /**
     * message_id : 12345
     * message_cmd : GetDiscover
     * result_code : 0
     * result_msg : SUCCESS
     * result_info : {"discover_version":2}
     */

    private long message_id;
    private String message_cmd;
    /**
     * result_code is a primitive int, so an unset code reads as 0, the same value the sample shows
     * beside SUCCESS; an unset code and a zero code look alike.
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
         * discover_version : 2
         */

        private int discover_version;

        /**
         * discover_version is an int that defaults to 0, and this class does not compare it with
         * any stored version.
         */
        public int getDiscover_version() {
            return discover_version;
        }

        public void setDiscover_version(int discover_version) {
            this.discover_version = discover_version;
        }
    }
}
