package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The SDK's helper of this package that cuts a device's activation info into the parts P4SecurityProtocolDelegate
 * sends, missing from the tree. How the info is cut is not in the tree: each part is the whole info, its JSON
 * closed by a zero byte, as sendActivateInfo sends it.
 */
public class SendActivateInfoHelper {
    private int type;
    private Map<String, Object> params;

    public byte[] toBytes() {
        return ByteUtils3.concat2(ByteConverter.toBytes(JSON.toJSONString(params)), new byte[]{0x00});
    }

    public static class Builder {
        private final SendActivateInfoHelper helper = new SendActivateInfoHelper();

        public Builder setType(int type) {
            helper.type = type;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            helper.params = params;
            return this;
        }

        public SendActivateInfoHelper build() {
            return helper;
        }
    }
}
