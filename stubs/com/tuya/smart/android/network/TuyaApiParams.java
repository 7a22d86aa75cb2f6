package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a cloud request's API name and
 * version and what it posts, as the SDK pieces in the tree build them.
 */
public class TuyaApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire;
    private long gid;
    private String ctId;
    private String bizDM;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setCtId(String ctId) {
        this.ctId = ctId;
    }

    public void setBizDM(String bizDM) {
        this.bizDM = bizDM;
    }
}
