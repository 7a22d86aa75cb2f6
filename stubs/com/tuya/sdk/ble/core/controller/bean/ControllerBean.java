package com.tuya.sdk.ble.core.controller.bean;

import java.util.List;
import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): what a BLE device's controller knows of it; updateFields names the fields that updateControllerBean copies. */
public class ControllerBean {
    public String uuid;
    public String devId;
    public String oldDevId;
    public String devName;
    public String productId;
    public String address;
    public int deviceType;
    public boolean directly;
    public boolean isForce;
    public boolean isShare;
    public boolean autoConnect;
    public String loginKey;
    public String serverAuthKey;
    public String authKey;
    public boolean newAuthKey;
    public boolean needBeaconKey;
    public boolean plugPlayFlag;
    public String zigbeeMac;
    public String dv;
    public String pv;
    public String mv;
    public Map<String, Object> params;
    public List<String> updateFields;

    public static class Builder {
        private final ControllerBean bean = new ControllerBean();

        public Builder directly(boolean directly) {
            bean.directly = directly;
            return this;
        }

        public Builder isForce(boolean isForce) {
            bean.isForce = isForce;
            return this;
        }

        public Builder address(String address) {
            bean.address = address;
            return this;
        }

        public Builder deviceType(int deviceType) {
            bean.deviceType = deviceType;
            return this;
        }

        public Builder loginKey(String loginKey) {
            bean.loginKey = loginKey;
            return this;
        }

        public Builder devId(String devId) {
            bean.devId = devId;
            return this;
        }

        public Builder uuid(String uuid) {
            bean.uuid = uuid;
            return this;
        }

        public Builder productId(String productId) {
            bean.productId = productId;
            return this;
        }

        public Builder devName(String devName) {
            bean.devName = devName;
            return this;
        }

        public Builder isShare(boolean isShare) {
            bean.isShare = isShare;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            bean.params = params;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            bean.autoConnect = autoConnect;
            return this;
        }

        public ControllerBean build() {
            return bean;
        }
    }
}
