package com.tuya.sdk.hardware;

import com.tuya.sdk.config.bean.InitKeyBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.ActiveDmDeviceBean;
import com.tuya.smart.home.sdk.bean.EnvBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

import java.util.Map;

/**
 * The SDK's pairing requests of this package, missing from the tree: written from its callers (ApTcpConfigPresenter,
 * MultiEzSearchPresenter, MultiModeActivatorService, PollingGetDeviceTask, SubDevActivatorImpl). Like every Business
 * of the stand-in it reaches no cloud (the API names are this stand-in's own): each listener hears that its request
 * failed, and the devices of a token are a failed answer.
 */
public class ActivatorApi extends Business {
    public static final String API_INIT_KEY = "activator.init.key";
    public static final String API_LOCATION = "activator.location";
    public static final String API_TOKEN_DEVICES = "activator.token.devices";
    public static final String API_CONFIG_ERROR = "activator.config.error";
    public static final String API_ENV = "activator.env";
    public static final String API_ACTIVE = "activator.device.active";

    public void getInitKey(String devId, ResultListener<InitKeyBean> listener) {
        ApiParams params = new ApiParams(API_INIT_KEY, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, InitKeyBean.class, listener);
    }

    public void reportLocation(String devId) {
        ApiParams params = new ApiParams(API_LOCATION, "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, null);
    }

    /** the same request as reportLocation */
    public void updateLocation(String devId) {
        reportLocation(devId);
    }

    /** the devices that joined with the token, asked on the caller's thread */
    public BusinessResult<ConfigDevResp> getDevicesByToken(String token) {
        return new BusinessResult<>(new BusinessResponse(ERROR_NO_CLOUD, "no Tuya cloud for " + API_TOKEN_DEVICES), null);
    }

    public void queryConfigError(String gwId, String uuid, String errorCode, ResultListener<ConfigErrorRespBean> listener) {
        ApiParams params = new ApiParams(API_CONFIG_ERROR, "1.0");
        params.putPostData("gwId", gwId);
        params.putPostData("uuid", uuid);
        params.putPostData("errorCode", errorCode);
        asyncRequest(params, ConfigErrorRespBean.class, listener);
    }

    public void getEnv(ResultListener<EnvBean> listener) {
        asyncRequest(new ApiParams(API_ENV, "1.0"), EnvBean.class, listener);
    }

    public void activeDmDevice(Map<String, Object> device, ResultListener<ActiveDmDeviceBean> listener) {
        ApiParams params = new ApiParams(API_ACTIVE, "1.0");
        for (Map.Entry<String, Object> entry : device.entrySet()) {
            params.putPostData(entry.getKey(), entry.getValue());
        }
        asyncRequest(params, ActiveDmDeviceBean.class, listener);
    }
}
