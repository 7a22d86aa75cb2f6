/*
 * Models a command as an envelope of message fields plus a nested CmdParamBean payload, with only
 * plain getters and setters and no checks. Compared with CmdActivityReq, it has service_token in
 * place of magic_number and a long rather than an int message_id.
 */
package com.landalia.entity;

public class CmdAskServerPay {

    private CmdParamBean cmd_param;
    private String date_time;
    private String message_cmd;
    /**
     * A long, so an id such as 2147483648 fits here but would overflow the int message_id of
     * CmdActivityReq or CmdCameraAdd; it reads as 0 until set.
     */
    private long message_id;
    private String service_token;

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setService_token(String service_token) {
        this.service_token = service_token;
    }

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public long getMessage_id() {
        return message_id;
    }

    public String getService_token() {
        return service_token;
    }

    /**
     * Its simple name clashes with the nested classes of the other command types, so code using
     * more than one must write CmdAskServerPay.CmdParamBean; all five fields are Strings that
     * start as null.
     */
    public static class CmdParamBean {
        private String app_account;
        private String device_id;
        private String package_name;
        private String product_id;
        private String purchase_token;

        public void setApp_account(String app_account) {
            this.app_account = app_account;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setPurchase_token(String purchase_token) {
            this.purchase_token = purchase_token;
        }

        public String getApp_account() {
            return app_account;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getPurchase_token() {
            return purchase_token;
        }
    }
}
