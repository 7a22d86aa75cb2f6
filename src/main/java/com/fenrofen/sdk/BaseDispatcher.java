package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply handler for requests whose caller reads the JSON of the reply itself: a 1001 reply goes
 * to onSuccess as a JSONObject, a reply with another code to onError with that code, and a request
 * that got no reply (code 0) or no JSON to onFailure with the message.
 */
public abstract class BaseDispatcher implements ResponseHandler {
    protected final Object tag;
    protected final int kind;

    public BaseDispatcher(Object tag, int kind) {
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void callback(ResponseData responseData, int requestCode) {
        int code = responseData.getResultCode();
        if (code == 1001) {
            try {
                onSuccess(new JSONObject(responseData.getRawBody()));
            } catch (JSONException | NullPointerException e) {
                onFailure(responseData.getMessage());
            }
        } else if (code == 0) {
            onFailure(responseData.getMessage());
        } else {
            onError(String.valueOf(code));
        }
    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFailure(String content);

    public abstract void onError(String errorCode);
}
