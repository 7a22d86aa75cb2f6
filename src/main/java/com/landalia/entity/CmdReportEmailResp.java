/*
 * Holds a reply with a result block, a command name, a message id, a result code and a message.
 * The result block declares no fields, so only the top-level values carry data.
 */
package com.landalia.entity;

public class CmdReportEmailResp {

    private ResultInfoBean result_info;
    private String message_cmd;
    private long message_id;
    /**
     * Primitive int, so a code that was never set and a code set to 0 both read as 0.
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

    /**
     * An empty nested class, so its instances hold no values.
     */
    public static class ResultInfoBean {
    }
}
