package com.tuya.sdk.hardware;

import com.tuya.smart.home.sdk.api.config.IGwConfigListener;

import java.util.Map;

/**
 * The SDK's parameters of a token pairing of this package, missing from the tree: written from its callers
 * (ApTcpConfigPresenter reads the device, token and listener that the SDK's gateway pairing sets, which is not in the
 * tree; MultiEzSearchPresenter keeps its record of the pairing in it, as ConfigState does).
 */
public class ConfigParams extends ConfigState {
    private String devId;
    private String token;
    private IGwConfigListener gwConfigListener;

    public ConfigParams(Map<String, Object> startParams, Map<String, Object> successParams, Map<String, Object> failureParams) {
        super(startParams, successParams, failureParams);
    }

    public Map<String, Object> getStepInfo() {
        return getStepParams();
    }

    public String getDevId() {
        return devId;
    }

    public String getToken() {
        return token;
    }

    public IGwConfigListener getGwConfigListener() {
        return gwConfigListener;
    }
}
