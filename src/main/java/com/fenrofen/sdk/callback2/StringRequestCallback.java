/*
 * Turns each OkHttp result into a ResponseData and hands it, with the request's what code, to a
 * ResponseHandler. convertSuccess reads the body as a String through ResponseConverter before
 * onSuccess parses it. onError and reportNotLoggedIn report failures with the flag set to true.
 * All three handler paths share the result field.
 */
package com.fenrofen.sdk.callback2;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.callback2.http.RequestCallback;
import com.fenrofen.sdk.callback2.converter.ResponseConverter;
import com.fenrofen.sdk.utils.CommonUtils;
import com.fenrofen.sdk.utils.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能: 将okhttp3请求返回结果转换成普通string类型的回调处理类
 */
public class StringRequestCallback extends RequestCallback<String> {

    /**
     * onError changes this existing object instead of making a new one, so values set by an
     * earlier call stay on what it passes on.
     */
    private ResponseData result;
    private ResponseHandler callback;

    public StringRequestCallback(ResponseHandler callback) {
        this.callback = callback;
        result = new ResponseData();
    }

    @Override
    public void onSuccess(String response, Call call, Response response2, int what) {
        result = new ResponseData();
        result.setUrl(call.request().url().toString());
        result.setFlag(false);
        // The flag is set to false here, before parsing.
        result.parseResponse(response);
        Logger.i("StringCallback","请求--onSuccess--url地址: " +call.request().url().toString() +
                "; 返回结果: " + response);
        if (callback != null) {
            callback.callback(result, what);
        }

    }
    @Override
    public void onError(Call call, Response response, Exception e, int what) {
        result.setFlag(true);
        result.setUrl(call.request().url().toString());
        // This stays 0 when no Response exists, and getRequestDesc then turns 0 into the message.
        int resultCode = 0;
        if (response != null) {
            resultCode = response.code();
        }
        result.setMessage(CommonUtils.getRequestDesc(FenrofenSmartSdk.getContext(), resultCode));
        Logger.e("FenrofenApplication","请求返回异常" +
                "--url: " + call.request().url().toString()
                +"; result code: " + resultCode + "; Exception: " + e.getMessage());
        // With a null handler the result is still built, but it is not delivered.
        if (callback != null) {
            callback.callback(result, what);
        }
    }

    @Override
    public String convertSuccess(Response value) {
        String response = ResponseConverter.getInstance().convertSuccess(value);
        // Closing after reading the body releases the OkHttp response. Callers must not read the
        // body again.
        value.close();
        return response;
    }

    public ResponseHandler getCallback() {
        return callback;
    }
    public void reportNotLoggedIn(int what) {
        result = new ResponseData();
        result.setFlag(true);
        // A result code of -1 with the flag set to true marks the not-logged-in case.
        result.setResultCode(-1);
        result.setMessage("please login first");
        if (callback != null) {
            callback.callback(result, what);
        }
    }
}
