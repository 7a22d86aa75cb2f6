package com.tuya.sdk.hardware;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;

/**
 * The SDK's token session of this package, missing from the tree: written from its callers (the AP, EZ and token
 * presenters, ApSearcher). The Tuya cloud is not rebuilt: every question about a token is answered, on the given
 * handler after the call returns, with message 8 and a failed Result; the session writes no record of its own.
 */
public class ConfigSessionImpl implements ConfigSession {
    public static final int MSG_TOKEN_FAILURE = 8;

    private final Handler handler;

    public ConfigSessionImpl(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void startWithToken(String token) {
        Result result = new Result();
        result.errorCode = Business.ERROR_NO_CLOUD;
        handler.sendMessage(handler.obtainMessage(MSG_TOKEN_FAILURE, result));
    }

    @Override
    public void requestToken(String token) {
        startWithToken(token);
    }

    @Override
    public void queryDevices(String token) {
        startWithToken(token);
    }

    @Override
    public void setConfigState(ConfigState configState) {
    }

    @Override
    public void setCallback(ConfigState configState) {
    }

    @Override
    public void setConfigParams(ConfigParams configParams) {
    }

    @Override
    public void setTracer(ConfigStepCallback tracer) {
    }

    @Override
    public void setCallback(ConfigStepCallback tracer) {
    }

    @Override
    public void setStepCallback(ConfigStepCallback tracer) {
    }

    @Override
    public void onDestroy() {
    }
}
